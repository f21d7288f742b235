package cn.lansatec.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that take the caller's tag.
 */
public class Logs {

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void W(String tag, String msg) {
        Log.w(tag, msg);
    }
}
