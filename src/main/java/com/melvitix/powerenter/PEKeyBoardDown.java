/*
 * Declares a single no-argument callback, onKeyboardDown, for implementers to receive.
 */
package com.melvitix.powerenter;

public interface PEKeyBoardDown {
    void onKeyboardDown();
}
