package com.meldavik.utils;

import android.util.Log;

/**
 * Log helpers of the face camera part.
 */
public class Logs {
    public static void i(String tag, String msg) {
        // A null message is logged as "null" instead of making Log throw.
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // The Throwable's toString is the message, and its stack trace follows.
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
