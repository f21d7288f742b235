/*
 * Static helpers that forward straight to static PEJNILib methods, with no PEEditText or
 * initialize call needed.
 */
package com.melvitix.powerenter;

public class PEEncryptUtil {
    public PEEncryptUtil() {
    }

    public static String getMd5Hash(String plaintext) {
        return PEJNILib.getTextMD5Hash(plaintext);
    }

    public static int imageResourceDestroy() {
        return PEJNILib.imageResourceDestroy();
    }

    public static String getStandardEcrypt(String factor, String plaintext) {
        // The arguments are passed in the order plaintext, then factor, which is the reverse of
        // this method's own parameter order.
        return PEJNILib.getTextStandardCiphertext(plaintext, factor);
    }

    public static String getRsaEcrypt(String plaintext) {
        return PEJNILib.getTextRSACiphertext(plaintext);
    }

    public static String getCalcFactor() {
        return PEJNILib.getCalcFactor();
    }

    public static String getDesKey() {
        return PEJNILib.getDesKey();
    }
}
