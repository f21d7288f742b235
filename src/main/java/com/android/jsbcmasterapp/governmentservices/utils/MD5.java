package com.android.jsbcmasterapp.governmentservices.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String Md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // %02x on b & 0xff keeps leading zeros and avoids negative values, so the output is
            // always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, returns an empty string instead of throwing.
            return "";
        }
    }
}
