package com.eldero.android.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences by name; init() opens the app's default file. */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils init() {
        // packageName_preferences is the file the default SharedPreferences use, so both see the
        // same values.
        return init(UtilsInit.getApp().getPackageName() + "_preferences");
    }

    public static SPUtils init(String name) {
        return new SPUtils(UtilsInit.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply saves in the background; reads in this process see the value at once.
        sp.edit().putBoolean(key, value).apply();
    }
}
