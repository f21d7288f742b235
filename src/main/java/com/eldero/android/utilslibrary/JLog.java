package com.eldero.android.utilslibrary;

import android.util.Log;

public class JLog {

    /**
     * Every message shares the tag JSSDK, so logs can be filtered on it.
     */
    private static final String TAG = "JSSDK";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
