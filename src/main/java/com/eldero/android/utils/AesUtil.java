package com.eldero.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5 padding) of Base64 text with a 16-byte key. */
public class AesUtil {

    /** The plain text, or null when the data does not decrypt with the key. */
    public static String decrypt(String data, String key) {
        try {
            // Any failure ends in the catch and gives null, never an exception: a wrong key
            // length, bad Base64, bad padding, or null input.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // trim drops spaces or a trailing newline around the Base64 text before it is decoded.
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
