package com.eldero.android.utilslibrary;

public class StringUtils {

    /** True for null or text made only of whitespace. */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Unlike isSpace, text made of spaces counts as not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
