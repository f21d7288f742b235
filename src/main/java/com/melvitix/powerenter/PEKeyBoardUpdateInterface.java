/*
 * Callback taking a page function name, a keyboard name and the plaintext length.
 */
package com.melvitix.powerenter;

public interface PEKeyBoardUpdateInterface {
    public void update(String changeFunc, String kbdName, int length);
}
