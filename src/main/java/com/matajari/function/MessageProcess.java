/*
 * Turns a request map into one encrypted text message and back again.
 */
package com.matajari.function;

import java.util.HashMap;

public interface MessageProcess {

    String encryptMessage(HashMap hashMapRequest);

    HashMap<String, String> decryptMessage(String message);
}
