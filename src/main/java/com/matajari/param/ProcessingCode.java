/*
 * Lists the six-digit procCode values that select the operation a request asks for. Screens put
 * one into the map under FieldParameter.procCode.
 */
package com.matajari.param;

/**
 * The procCode of each request.
 */
public class ProcessingCode {
    public static String login = "010000";
    public static String register = "020000";
    public static String updateProfile = "030000";
    public static String requestTempinfo = "040000";
    public static String insertTempinfo = "050000";
    public static String sentMessage = "060000";
    public static String inboxMessage = "070000";
}
