package io.dcloud.common.adapter.util;

import android.util.Log;

/** Stand-in for the uni-app runtime's logger. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
