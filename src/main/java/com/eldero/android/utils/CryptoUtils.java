package com.eldero.android.utils;

/** Decrypts the gov gateway's data field with the application word as the key. */
public class CryptoUtils {

    /**
     * The argument order is key first here but data first in AesUtil. The result is null when the
     * data does not decrypt.
     */
    public static String decrypt(String key, String data) {
        return AesUtil.decrypt(data, key);
    }
}
