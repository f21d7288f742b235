/*
 * A Cordova plugin action that opens the authentication level page and reports its outcome to
 * JavaScript. execute accepts only showAuthAlert, and only when Constant.GOT_MEDIA_PLUGIN is set;
 * it launches the page on the UI thread with request code 1150. onActivityResult turns the page's
 * result extra into a JSON string passed to the stored callback's success, including for failures
 * and cancellation.
 */
package com.eldero.android.jssdklib.realauth;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utilslibrary.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealAuthPlugin extends BaseCordovaPlugin{
    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        // When the media component flag is off every action is rejected, including showAuthAlert.
        if (!Constant.GOT_MEDIA_PLUGIN) {
            ToastUtils.showShort("媒体资源组件未被开启");
            return false;
        }
        if ("showAuthAlert".equals(action)) {
            cordova.getActivity().runOnUiThread(this::showAuth);
            return true;
        }
        return false;
    }
    private void showAuth() {
        Intent intent = new Intent(cordova.getActivity(), JSFouthAuthActivity.class);
        intent.putExtra("type", "1");
        cordova.startActivityForResult(this, intent, 1150);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The page returns RESULT_CANCELED for every outcome, so only this code is handled. "true"
        // reports level 4, "false" reports a failed upgrade, and anything else, including a null
        // intent, reports a user cancellation.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 1150) {
                String result = intent == null ? null : intent.getStringExtra("result");
                JSONObject jsonObject = new JSONObject();
                try {
                    if ("true".equals(result)) {
                        jsonObject.put("result", "true");
                        jsonObject.put("msg", "用户等级提升成功");
                        jsonObject.put("authLevel", "4");
                    } else if ("false".equals(result)) {
                        jsonObject.put("result", "false");
                        jsonObject.put("errorMsg", "用户等级提升失败");
                    } else {
                        jsonObject.put("result", "false");
                        jsonObject.put("errorMsg", "用户取消等级提升");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallbackContext.success(jsonObject.toString());
            }
        }
    }
}
