package io.dcloud.common.adapter.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the uni-app runtime's settings store: named SharedPreferences files of the running app. */
public class SP {
    private static SharedPreferences file(String name) {
        return ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getBundleData(String fileName, String key) {
        return file(fileName).getString(key, null);
    }

    public static void setBundleData(String fileName, String key, String value) {
        file(fileName).edit().putString(key, value).apply();
    }
}
