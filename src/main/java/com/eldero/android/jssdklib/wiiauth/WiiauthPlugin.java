/*
 * Each execute call rebinds the caller's callback, swaps in a fresh receiver for the
 * "action.broadcast.live" local broadcast, reloads token and userType from stored user info, and
 * for either the "beginFace" or "liveness" action passes them to LansaTec.setData once camera and
 * storage permissions are held. The answer arrives later as a broadcast, whose extras the receiver
 * turns into a JSON string for success. A refused permission request ends the call with an error
 * instead. The token and userType fields are shared between execute and the permission callback,
 * which reuses them after the user answers.
 */
package com.eldero.android.jssdklib.wiiauth;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.LansaTec;
import com.eldero.android.utilslibrary.SPUtils;
import com.eldero.android.utilslibrary.StringUtils;
import com.eldero.android.utilslibrary.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that starts a liveness check through LansaTec and answers the JS caller from a
 * local broadcast. Only the most recent callback is kept, so overlapping calls answer only the
 * last one.
 */
public class WiiauthPlugin extends CordovaPlugin {

    /**
     * Holds the one registered receiver; execute replaces it on every call and onDestroy
     * unregisters it and sets it to null.
     */
    private DefaultBroadcastReceiver receiver;
    /**
     * Read by both the receiver and the permission callback, so whichever fires answers the call
     * that set it last.
     */
    private CallbackContext mCallbackContext;
    String token = "";
    String userType = "";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext mCallback) throws JSONException {
        mCallbackContext = mCallback;
        // 避免重复注册导致多次回调
        if (receiver != null) {
            LocalBroadcastManager.getInstance(cordova.getActivity()).unregisterReceiver(receiver);
        }
        receiver = new DefaultBroadcastReceiver();
        // Registration goes through LocalBroadcastManager, so only broadcasts sent with that
        // manager in this app reach the receiver.
        IntentFilter intentFilter = new IntentFilter("action.broadcast.live");
        LocalBroadcastManager.getInstance(cordova.getActivity()).registerReceiver(receiver, intentFilter);
        // Token and userType are re-read on each call. If the stored info is absent or unparsable,
        // both are empty.
        token = "";
        userType = "";
        // Example: a stored value {"token":"t1","userType":"2"} gives token "t1" and userType "2";
        // a missing key returns "" and parsing is skipped.
        String userinfo = SPUtils.init("user_info").getString("userinfo", "");
        if (!StringUtils.isEmpty(userinfo)) {
            try {
                JSONObject object = new JSONObject(userinfo);
                token = object.optString("token", "");
                userType = object.optString("userType", "");
            } catch (JSONException e) {
                // A parse error is only logged; the token stays empty, so either action below
                // answers with the not-logged-in error.
                e.printStackTrace();
            }
        }
        // Both action names take the identical path.
        if ("beginFace".equals(action)) {
            // With no token nothing is started and the callback gets an error.
            if (!StringUtils.isEmpty(token)){
                getSilentLiveness();
            } else {
                mCallbackContext.error("未登录");
            }
        } else if ("liveness".equals(action)) {
            if (!StringUtils.isEmpty(token)){
                getSilentLiveness();
            } else {
                mCallbackContext.error("未登录");
            }
        }
        // Any action name returns true; for names other than the two above, nothing is called
        // back.
        return true;
    }
    private class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject object = new JSONObject();
                //判断是否通过活体检测
                if (intent.getIntExtra("isFaceComparePass",0)== LansaTec.PASS){
                    object.put("result","true");
                    object.put("code",intent.getStringExtra("faceCompareSessionId"));
                }else {
                    object.put("errorMsg","认证失败");
                    object.put("result","false");
                }
                // The JS side receives the JSON as a string and must parse it itself.
                mCallbackContext.success(object.toString());
                Log.d("eldero", "给应用传递的参数：" + object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getSilentLiveness() {
        final Activity activity = cordova.getActivity();
        // From API 23 on, permissions are checked at runtime; below that, LansaTec starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cordova.hasPermission(Manifest.permission.CAMERA) && cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LansaTec.getInstance().setData(activity,token, userType);
            } else {
                // Request code 1 is matched in onRequestPermissionResult, which starts LansaTec
                // only after the user answers.
                cordova.requestPermissions(this, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }  else {
            LansaTec.getInstance().setData(activity,token, userType);
        }
    }
    /*权限请求回调*/
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Success needs request code 1, at least one result and grantResults[0] granted; anything
        // else, including an empty array from a cancelled request, shows a toast and errors the
        // callback.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            final Activity activity = cordova.getActivity();
            // Uses the token and userType loaded by the execute call that triggered the request.
            LansaTec.getInstance().setData(activity, token, userType);
        }else {
            ToastUtils.showShort(R.string.refusing_authorization);
            mCallbackContext.error(cordova.getActivity().getString(R.string.refusing_authorization));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Unregistering here stops the manager from keeping the receiver, and through it the
            // callback, after the plugin is destroyed.
            LocalBroadcastManager.getInstance(cordova.getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
