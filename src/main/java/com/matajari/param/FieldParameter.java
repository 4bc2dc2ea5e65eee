/*
 * Holds the shared string names of message fields and locally stored values. Every screen uses
 * them to build requests, read answers and save data.
 */
package com.matajari.param;

import pri.vate.klas.param.Par1;

/**
 * Names of the fields of a request or answer map (the bitmap), each one of Par1's keys, and of the
 * values that the app keeps on the phone under the same names.
 */
public class FieldParameter {
    /**
     * These are non-final statics, so reassigning one changes the key for every later request,
     * answer lookup and stored value at once.
     */
    public static String userlogin = Par1.B2;
    public static String procCode = Par1.B3;
    public static String serial_id = Par1.B11;
    public static String resp_code = Par1.B39;
    public static String resp_desc = Par1.B44;
    public static String listTrx = Par1.B48;
    public static String password = Par1.B52;
    public static String userlevel = Par1.B60;
    public static String user_name = Par1.B61;
    public static String address = Par1.B62;
    public static String no_ktp = Par1.B63;
    public static String title = Par1.B120;
    public static String message = Par1.B121;
    public static String img_info = Par1.B122;

    /** Keys of Login's preferences. */
    public static String username = "username";
    /**
     * A plain string rather than a Par1 key, since it names only a stored preference and not a
     * message field.
     */
    public static String saveLogin = "saveLogin";

    /** What HTTPProcessImpl returns when no answer comes; callers compare this instance with ==. */
    public static String timeout = "timeout";
}
