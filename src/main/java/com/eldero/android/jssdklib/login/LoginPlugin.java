/*
 * Answers JavaScript calls about login state, logout, user info and a ticket, all judged by
 * whether a non-empty "userinfo" string is stored in the "user_info" preferences. execute stores
 * its callback in mCallbackContext, and the later asynchronous steps reply through that field: the
 * activity result, the consent dialog and the ticket request. loginMyApp opens a login activity
 * named in the manifest meta-data with request code 1122, and onActivityResult then requests a
 * ticket if a user was saved. getUserInfo and getUserTicket go through getAppAuthorization, which
 * asks for consent once per uuid before handleNext returns the raw user info or fetches a ticket
 * with the stored token.
 */
package com.eldero.android.jssdklib.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.httputils.LoginService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.SPUtils;
import com.eldero.android.utilslibrary.ToastUtils;
import com.eldero.android.widget.dialog.JmDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPlugin extends CordovaPlugin {

    /**
     * Holds the callback of the latest execute call, so every delayed reply goes to whichever
     * caller came last.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        // With the user component flag off, each action counts as handled, so Cordova reports no
        // invalid action, but the callback gets no reply.
        if (!Constant.GOT_USER_PLUGIN) {
            ToastUtils.showShort("用户相关组件未被开启");
            return true;
        }
        if ("loginApp".equals(action)) {
            loginMyApp(callbackContext);
            return true;
        } else if ("logout".equals(action)) {
            logoutMyApp(callbackContext);
            return true;
        } else if ("getUserInfo".equals(action)) {
            getUserInfo(callbackContext);
            return true;
        } else if ("getTicket".equals(action)) {
            getUserTicket(callbackContext);
            return true;
        }
        // Returning false makes Cordova report an invalid action to JavaScript.
        return false;
    }

    /**
     * 原生调接口返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1122 must match the request code used in loginMyApp. Any other result code, as when the
        // user backs out of the login screen, answers the pending callback with an error.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            String userinfo = SPUtils.init("user_info").getString("userinfo", "");
            if (TextUtils.isEmpty(userinfo)) {
                // Not being logged in is reported through success rather than error, so JavaScript
                // must check the message text.
                mCallbackContext.success("未登录");
            } else {
                getUserTicket(mCallbackContext);
            }

        } else if (requestCode == 1122) {
            mCallbackContext.error("未登录");
        }
    }

    /**
     * 判断用户是否登录,未登录自动打开登录页面
     */
    private void loginMyApp(CallbackContext callbackContext) {
        // Login state only checks that the stored string is non-empty; its contents are not parsed
        // here.
        String userinfo = SPUtils.init("user_info").getString("userinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {//已登录
            callbackContext.success("已登录");
        } else {
            Intent intent = new Intent();
            String loginclassname = "";  //登录页面的路径
            try {
                // The login activity class name comes from the application's manifest meta-data,
                // and a missing key leaves loginclassname null.
                Bundle bundle = cordova.getActivity().getPackageManager().getApplicationInfo(cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData;
                loginclassname = bundle.getString("HANWEBJSSDK_LOGINCLASSMAME");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An empty or a null name both lead to the not-logged-in reply, so no screen opens
            // without the meta-data entry.
            if (!"".equals(loginclassname) && loginclassname != null){
                intent.setComponent(new ComponentName(this.cordova.getActivity().getPackageName(), loginclassname));
                // The reply is sent later from onActivityResult when request code 1122 comes back.
                cordova.startActivityForResult(this, intent, 1122);
            }else {
                callbackContext.success("未登录");
            }
        }

    }

    /**
     * 清除用户登录信息
     */
    private void logoutMyApp(CallbackContext callbackContext) {
        String userinfo = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfo)) { // 未登录
            callbackContext.success("暂无用户登录信息");
        } else {
            ElderoJSSDKUtil.LoginOut();
            callbackContext.success("注销成功");
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(CallbackContext callbackContext) {
        String userinfo = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfo)) { // 未登录
            callbackContext.success("未登录");
        } else {
            // The stored JSON string is passed on unparsed and, once consent is given, returned as
            // it is to JavaScript.
            getAppAuthorization("getUserInfo", userinfo);
        }
    }

    /**
     * 获取用户身份凭证
     */
    private void getUserTicket(CallbackContext callbackContext) {
        String userinfo = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfo)) { // 未登录
            callbackContext.success("未登录");
        } else {
            getAppAuthorization("getTicket", userinfo);
        }
    }

    /**
     * 获取票据
     */
    public void getTicket(final CallbackContext callbackContext) {
        // Callers reach this through getUserTicket, which has already checked that userinfo is
        // set.
        String info = SPUtils.init("user_info").getString("userinfo", "");
        if (info != null && !"".equals(info)) {//已登录
            String token = "";
            try {
                JSONObject user = new JSONObject(info);
                // If the stored text is not valid JSON, the token stays empty and the request is
                // still sent.
                token = user.optString("token", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // enqueue runs the request asynchronously, and the reply comes from onResponse or
            // onFailure.
            Call<String> call = RetrofitWrapper.intance.cerate(LoginService.class).getTicket(Constant.JSSDK_GET_TICKET, token);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit delivers any HTTP response here whatever its status code, so the
                    // body is passed on as it stands.
                    String body = response.body();
                    callbackContext.success(body);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a network failure a toast is shown and the callback gets an error.
                    ToastUtils.showShort("请求票据接口失败");
                    callbackContext.error("请求票据接口失败");
                }
            });
        }
    }

    /**
     * json 转 map
     */
    private Map<String, String> jsonObject2Map(String object) {

        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(object);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    map.put(key, String.valueOf(jsonObject.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * 获取应用权限
     */
    private void getAppAuthorization(String action, String data) {
        // Consent is stored under the uuid followed by "authUser", so a uuid of "abc" checks the
        // key "abcauthUser".
        boolean isAuth = SPUtils.init().getBoolean(SPUtils.init().getString("uuid", "") + "authUser", false);
        if (!isAuth) {
            // Cordova calls execute off the UI thread, so building the dialog is posted to the
            // activity's UI thread.
            cordova.getActivity().runOnUiThread(() -> new JmDialog.Builder(cordova.getActivity())
                    .setTitle("授权提示")
                    .setMessage("应用需要获取您的账号信息")
                    .setNegativeButton("拒绝授权", (dialogInterface, i, bundle) -> {
                        // Refusing closes the hosting activity, and the callback gets no reply.
                        cordova.getActivity().finish();
                    })
                    .setPositiveButton("确定授权", (dialogInterface, i, bundle) -> {
                        // Consent is saved before continuing, so later calls skip the dialog.
                        SPUtils.init().putBoolean(SPUtils.init().getString("uuid", "") + "authUser", true);
                        handleNext(data, action);
                    })
                    .create().show());
        } else {
            // 已经开启用户授权
            handleNext(data, action);
        }

    }

    /**
     * Replies through mCallbackContext rather than a passed-in callback, so it depends on the
     * field set in execute.
     */
    private void handleNext(String data, String action) {
        if (action.equals("getUserInfo")) {
            mCallbackContext.success(data);
        } else if (action.equals("getTicket")) {
            getTicket(mCallbackContext);
        }

    }

}
