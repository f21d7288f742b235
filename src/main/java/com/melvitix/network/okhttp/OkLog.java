package com.melvitix.network.okhttp;

import android.util.Log;

/**
 * Log of the network layer; IsDebug switches it off for the whole process.
 */
public class OkLog {

    /**
     * When false, both d and e drop every message of the network layer.
     */
    public static boolean IsDebug = true;

    public static void d(String tag, String msg) {
        if (IsDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (IsDebug)
            Log.e(tag, msg);
    }
}
