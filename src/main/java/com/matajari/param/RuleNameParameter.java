/*
 * Holds the resp_code value that marks an answer as a success.
 */
package com.matajari.param;

public class RuleNameParameter {
    public static String respcodeSuccess = "00";
}
