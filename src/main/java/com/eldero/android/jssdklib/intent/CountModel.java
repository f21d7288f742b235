/*
 * Sends usage statistics to a remote endpoint through the app's Retrofit wrapper. Three helpers
 * fix the report kind (1 for use, 2 for exit, 3 for error) and fill the fields that kind does not
 * use with empty strings or zeros. They then delegate to requestCount, which stamps and signs the
 * request and queues it. requestStatistics posts a separate device report with no signature. Every
 * call is asynchronous, and its outcome is only written to the log.
 */
package com.eldero.android.jssdklib.intent;

import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.CountService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.JLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountModel {

    public void countUseInfo(String ename,String appname,String username,String userid,String type,String devicetype,String extra,long startTime){
        requestCount(ename,appname,1,username,userid,type,devicetype,extra,0,startTime,0,0,0,"");
    }
    
    /**
     * Example: countExitInfo("e","a","u","x",1,1000,5000) becomes requestCount with infotype 2,
     * empty userid, type and devicetype, exitType 1, startTime 1000, endTime 5000 and every error
     * field zeroed.
     */
    public void countExitInfo(String ename,String appname,String username,String extra,int exitType,long startTime,long endTime){
        requestCount(ename,appname,2,username,"","","",extra,exitType,startTime,endTime,0,0,"");
    }
    
    public void countErrorInfo(String ename,String appname,String username,String extra,int errorType,long errorTime,String infoMessage){
        requestCount(ename,appname,3,username,"","","",extra,0,0,0,errorType,errorTime,infoMessage);
    }

    public void requestCount(String ename,String appname,int infotype,String username,String userid,String type,String devicetype,String extra,
                             int exitType,long startTime,long endTime,int errorType,long errorTime,String infoMessage){

        // One millisecond reading feeds both the timestamp parameter and the MD5 signature of that
        // value plus a fixed suffix, so the two must come from this single variable.
        long timestamp = System.currentTimeMillis();
        String str_md5 = EncryptUtils.encryptMD5ToString(timestamp + "SIGN_SALT_PLACEHOLDER");

        // enqueue returns at once and nothing flows back to the caller, so a rejected or failed
        // report is only logged and never retried.
        RetrofitWrapper.intance.cerate(CountService.class).check(Constant.JSSDK_Count_Url,ename,appname,infotype,username,userid,"2",type,devicetype,
        		"3",extra,exitType,startTime,endTime,errorType,errorTime,infoMessage,"DEVICE_ID_PLACEHOLDER",String.valueOf(timestamp),str_md5).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JLog.v("==request==" + response.toString());
                JLog.v("==onResponse==" + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                JLog.v("==onFailure==" + t);
            }
        });
    }
    
    /**
     * The values are passed through unchanged, and unlike requestCount this request carries no
     * timestamp or signature.
     */
    public void requestStatistics(String ename,String appname,String os,String model,String devicetype,String appversion,String usertype,String deviceid,String extra){
        RetrofitWrapper.intance.cerate(CountService.class).checkSN(Constant.JSSDK_SNCount_Url,ename, appname, os, model, devicetype, appversion, usertype, deviceid,extra).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JLog.v("==request==" + response.toString());
                JLog.v("==onResponse==" + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                JLog.v("==onFailure==" + t);
            }
        });
    }
}
