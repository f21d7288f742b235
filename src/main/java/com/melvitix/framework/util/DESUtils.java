package com.melvitix.framework.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) for the values the app keeps at rest: zip passwords and preferences.
 * The text is Base64; a value that cannot be decrypted is returned as it is.
 */
public class DESUtils {

    private static final String TAG = "DESUtils";
    /**
     * Must be at least 8 bytes, since DESKeySpec reads the first 8. The same bytes also serve as
     * the CBC IV.
     */
    private static final byte[] KEY = "mvx#c4k9".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            WebLog.e(TAG, "encrypt---" + e);
            // On failure the input comes back unchanged, so the result does not tell whether it
            // was encrypted.
            return data;
        }
    }

    public static String decrypt(String data) {
        // null and empty strings come back unchanged.
        if (data == null || data.isEmpty()) {
            return data;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            WebLog.e(TAG, "decrypt---" + e);
            // Text that is not Base64, or not encrypted with this key, comes back as it is, so
            // plain values still read.
            return data;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is made per call because a Cipher instance keeps state and is not
        // thread-safe.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)), new IvParameterSpec(KEY));
        return cipher;
    }
}
