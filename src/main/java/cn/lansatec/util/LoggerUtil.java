package cn.lansatec.util;

import android.util.Log;

/**
 * SDK日志
 */
public class LoggerUtil {

    private static final String TAG = "lansatec";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Unlike the other methods, w takes the caller's tag instead of TAG.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
