package cn.lansatec.util;

import android.util.Base64;

public class Base64Util {

    /**
     * @param flags android.util.Base64 的标志，如 2 (NO_WRAP)
     */
    public static String encode(byte[] data, int flags) {
        // With NO_WRAP the output contains no line breaks.
        return Base64.encodeToString(data, flags);
    }
}
