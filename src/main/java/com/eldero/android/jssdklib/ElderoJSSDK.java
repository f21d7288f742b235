/*
 * Initializes the SDK and decides the static isvalid flag. Every initJSSDK overload funnels into
 * the four-argument form. That form stores the service URL and then takes one of two paths: it
 * marks the app valid at once for the tools package or when Constant.APP_CHECK is off, or it fills
 * missing credentials from manifest meta-data and starts an asynchronous server check.
 * checkAppValid signs the request with an MD5 over the current time and sets isvalid from the
 * reply, so until that callback runs isvalid keeps its previous value, which is false unless set
 * earlier.
 */
package com.eldero.android.jssdklib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.CheckValidService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.UtilsInit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ElderoJSSDK {

    /** Result of the app validity check (stock Cordova has no field for it). */
    public static boolean isvalid;

    /**
     * JSSDK初始化
     * @param context context
     */
    public static void initJSSDK(Context context){
        initJSSDK(context,"");
    }

    /**
     * JSSDK初始化，证书从meta-data中读取
     * @param context
     * @param url 服务地址URL
     */
    public static void initJSSDK(Context context, String url){
        initJSSDK(context,null,null,url);
    }

    /**
     *
     * @param context  application对象或context
     * @param appKey 应用申请证书
     * @param appSecret 应用申请证书密码
     */
    public static void initJSSDK(Context context, String appKey, String appSecret){
        initJSSDK(context,appKey,appSecret,"");
    }

    /**
     * JSSDK初始化
     * @param context context
     * @param appKey 应用申请证书
     * @param appSecret 应用申请证书密码
     * @param url 服务地址URL
     */
    public static void initJSSDK(Context context, String appKey, String appSecret , String url) {
        UtilsInit.init(context);
        Constant.JSSDK_HTTP_URL = url;
        Constant.initUrl();
        String packageName = context.getPackageName();
        if (!"com.eldero.android.toolsjssdk".equals(packageName) && Constant.APP_CHECK) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A null or empty argument falls back to the manifest meta-data key, and a
                // non-empty argument always wins.
                if("".equals(appKey) || appKey == null){
                     appKey = info.metaData.getString("HANWEBJSSDK_APPKEY");
                }
                if("".equals(appSecret) || appSecret == null){
                    appSecret = info.metaData.getString("HANWEBJSSDK_APPSECRET");
                }
                // The app type is passed as 3; this is the only call site of checkAppValid.
                checkAppValid(appKey, appSecret, packageName, 3);
            } catch (PackageManager.NameNotFoundException e) {
                // When the package can't be found, no check runs and isvalid keeps its previous
                // value.
                e.printStackTrace();
            }
        } else {
            isvalid = true;
        }
    }



    private static void checkAppValid(String appkey, String appsecret, String bundleid, int apptype) {
        long time = System.currentTimeMillis();
        String mobilephonecode = "YOUR_MOBILE_CODE";
        String cpucode = "YOUR_SIGN_KEY";
        // The same millisecond time goes out as its own request field alongside the MD5 sign built
        // from it.
        String tmp = time + cpucode;
        String sign = EncryptUtils.encryptMD5ToString(tmp);
        RetrofitWrapper.intance.cerate(CheckValidService.class)
                .check(Constant.JSSDK_CHECK_APP, appkey, appsecret, bundleid, apptype, mobilephonecode, time + "", sign)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String result = response.body();
                        // Retrofit gives a null body for a non-2xx reply, so HTTP errors also land
                        // here and mark the app invalid.
                        if (result == null || "".equals(result)) {
                            isvalid = false;
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            // Only an "isvalid" value that reads "true" passes, whether it is a
                            // JSON true or the string; a missing key defaults to "false".
                            isvalid = "true".equals(object.optString("isvalid", "false"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isvalid = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Any failed call also counts as invalid.
                        isvalid = false;
                    }
                });
    }


}
