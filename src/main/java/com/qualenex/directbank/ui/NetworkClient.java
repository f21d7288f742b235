package com.qualenex.directbank.ui;

import android.app.Activity;

import com.melvitix.core.util.Constant;
import com.qualenex.directbank.config.AppConfig;

import app.activity.ActivityManager2;
import app.network.RequestCallback;
import app.sdk.core.network.DefaultRequest;

import java.util.Map;

import org.json.JSONObject;

/** Posts of the bank screens to the business host, AppConfig.appBaseUrl. */
public class NetworkClient {
    private final Activity activity;

    public NetworkClient(Activity activity) {
        this.activity = activity;
    }

    public void request(String path, Map<String, String> params, RequestCallback<?> cb, boolean showLoading) {
        // Every post first sets the global Constant.Ip to the business host, and it stays set
        // afterwards.
        Constant.Ip = AppConfig.appBaseUrl;
        new DefaultRequest(activity).postRequest(path, params, cb, showLoading);
    }

    /** Posts for the current screen. */
    public static void post(String path, Map<String, String> params, RequestCallback<JSONObject> cb, boolean showLoading) {
        // Bound to whichever screen ActivityManager2 reports as current at the moment of the call.
        new NetworkClient(ActivityManager2.getCurrentActivity()).request(path, params, cb, showLoading);
    }
}
