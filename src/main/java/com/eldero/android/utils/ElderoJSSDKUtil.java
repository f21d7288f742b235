package com.eldero.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.utilslibrary.UtilsInit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The host app's user info for the JSSDK: SharedPreferences "user_info", key "userinfo" (JSON). */
public class ElderoJSSDKUtil {

    private static SharedPreferences userInfo() {
        return UtilsInit.getApp().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** Hands the logged-in user's JSON to the JSSDK; type 1 is a login. */
    public static void TransmittingUserInfo(String json, int type) {
        // apply writes in the background; reads in this process see the new value at once.
        userInfo().edit().putString("userinfo", json).putInt("logintype", type).apply();
    }

    /**
     * Both keys are removed, so getLoginName gives "" afterwards.
     */
    public static void LoginOut() {
        userInfo().edit().remove("userinfo").remove("logintype").apply();
    }

    /** The stored user's login name, "" when nobody is logged in. */
    public static String getLoginName() {
        try {
            // With no stored user the text is "", which is not valid JSON and lands in the catch.
            return new JSONObject(userInfo().getString("userinfo", "")).optString("loginname", "");
        } catch (JSONException e) {
            return "";
        }
    }

    /** Parses a JSON array text; empty or bad text gives an empty array. */
    public static JSONArray jsontojsonarray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }
}
