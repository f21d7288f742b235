/*
 * Plain settings holder passed to PEEditText.initialize, which reads each public field once; the
 * constants name the allowed values for softkbdType, softkbdMode and encryptType.
 */
package com.melvitix.powerenter;

import android.graphics.Color;

public class PEEditTextAttrSet {
    public static final short SOFT_KBD_NUMBER = 1;
    public static final short SOFT_KBD_QWERTY = 0;
    public static final short SOFT_KBD_QWER_NUMBER = 2;
    public static final short SOFT_KBD_MODE_KDOWN_CHANGE = 0;
    public static final short SOFT_KBD_MODE_KDOWN_NOCHANGE = 1;
    public static final short SOFT_KBD_MODE_KDOWN_CHANGE_ONLY_BUTTON = 2;
    public static final int ENCRYPT_STANDARD = 0;
    public static final int ENCRYPT_TWICE_CRYPTO = 1;
    public static final int ENCRYPT_KEYOU = 2;
    public static final int ENCRYPT_PKCS11 = 3;
    public static final int ENCRYPT_KEYOU_PKCS1 = 4;
    public static final int ENCRYPT_KEYOU_OTHER_PKCS1 = 5;
    public static final int ENCRYPT_SM2 = 6;
    public static final int ENCRYPT_STANDARD_PKCS1 = 7;

    /**
     * Broadcasts are matched by this name, so fields on the same screen need different names to
     * tell their messages apart.
     */
    public String name = "CSII-POWERENTER";
    public int textColor = Color.BLACK;
    public char maskchar = '*';
    public String accept = "[:print:]+";
    public int maxLength = 12;
    public int minLength = 6;
    public int encryptType = ENCRYPT_STANDARD;
    public boolean kbdRandom = true;
    public boolean kbdVibrator = false;
    public boolean clearWhenOpenKbd = true;
    public boolean whenMaxCloseKbd = false;
    public boolean inScrollView = false;
    public boolean immersiveStyle = false;
    /**
     * Forwarded to the keyboard activity under the key touchTransparentClosed.
     */
    public boolean touchTransprtClosed = true;
    public short softkbdType = SOFT_KBD_QWERTY;
    public short softkbdMode = SOFT_KBD_MODE_KDOWN_CHANGE;

}
