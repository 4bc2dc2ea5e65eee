/*
 * Packs a map into one Base64 string and unpacks it again. encryptMessage URL-encodes each pair
 * into key=value text joined by '&', seals it with AES-GCM under a fresh IV and puts the IV in
 * front. decryptMessage reverses each step and parses the pairs back. The two methods share only
 * the static key and constants, so an instance holds no state and calls may come in any order.
 */
package com.matajari.function.impl;

import android.util.Base64;

import com.matajari.function.MessageProcess;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A message is the map's pairs as key=value joined by '&', both sides URL-encoded, encrypted
 * with AES-GCM under the key below, with the random IV in front, and Base64 for the HTTP body.
 */
public class MessageProcessImpl implements MessageProcess {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * decryptMessage takes exactly this many leading bytes as the IV, so both methods must use the
     * same length.
     */
    private static final int IV_LENGTH = 12;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "PilpresOnlineUsr".getBytes(UTF8), "AES");

    @Override
    public String encryptMessage(HashMap hashMapRequest) {
        try {
            StringBuilder text = new StringBuilder();
            // The map is raw, so keys and values go through String.valueOf, and a null value is
            // sent as the text "null".
            for (Object entry : hashMapRequest.entrySet()) {
                Map.Entry pair = (Map.Entry) entry;
                if (text.length() > 0) {
                    text.append('&');
                }
                // Encoding both sides turns a value like "a=b&c" into "a%3Db%26c", so the '&'
                // split and the first '=' in decryptMessage cannot cut inside a key or value.
                text.append(URLEncoder.encode(String.valueOf(pair.getKey()), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }

            // A new random IV on every call, so the same map sealed twice gives different text.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A 128-bit tag means doFinal appends 16 tag bytes to the ciphertext, and decryption
            // rejects the message if any byte changed.
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(text.toString().getBytes(UTF8));

            // The layout is 12 IV bytes, then the ciphertext plus the tag. For example, 20 bytes
            // of text give 12+20+16 = 48 bytes, which is 64 Base64 characters.
            byte[] body = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, body, 0, iv.length);
            System.arraycopy(sealed, 0, body, iv.length, sealed.length);
            // NO_WRAP keeps the Base64 on one line with no line breaks, matching the NO_WRAP
            // decode.
            return Base64.encodeToString(body, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures while sealing are rethrown unchecked rather than returned as a marker.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public HashMap<String, String> decryptMessage(String message) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Text that is not Base64 throws inside this try. So does a body shorter than the
            // 12-byte IV, such as the empty body from "". Both end in the empty map.
            byte[] body = Base64.decode(message, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, body, 0, IV_LENGTH));
            // doFinal checks the tag before returning any bytes, so a changed or foreign message
            // throws instead of giving wrong text.
            String text = new String(cipher.doFinal(body, IV_LENGTH, body.length - IV_LENGTH), UTF8);

            // An empty text splits into one empty piece, which the check below skips, so the
            // result is an empty map.
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                // Pieces with no '=' or with an empty key (equals == 0) are dropped. A value may
                // be empty: "k=" gives k mapped to "".
                if (equals > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            // Any failure discards pairs parsed so far and returns a new empty map, never null, so
            // callers can always call get on the result.
            return new HashMap<>();
        }
        return map;
    }
}
