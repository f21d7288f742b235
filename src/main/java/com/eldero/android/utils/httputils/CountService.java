package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Usage, exit and error records, and the device statistics. */
public interface CountService {
    /**
     * A null String field is left out of the form. The int and long fields are always sent as
     * decimal text.
     */
    @FormUrlEncoded
    @POST
    Call<String> check(@Url String url, @Field("ename") String ename, @Field("appname") String appname,
                       @Field("infotype") int infotype, @Field("username") String username,
                       @Field("userid") String userid, @Field("os") String os, @Field("type") String type,
                       @Field("devicetype") String devicetype, @Field("sdktype") String sdktype,
                       @Field("extra") String extra, @Field("exitType") int exitType,
                       @Field("startTime") long startTime, @Field("endTime") long endTime,
                       @Field("errorType") int errorType, @Field("errorTime") long errorTime,
                       @Field("infoMessage") String infoMessage, @Field("deviceId") String deviceId,
                       @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * The device statistics call takes a shorter field set and has no sign.
     */
    @FormUrlEncoded
    @POST
    Call<String> checkSN(@Url String url, @Field("ename") String ename, @Field("appname") String appname,
                         @Field("os") String os, @Field("model") String model,
                         @Field("devicetype") String devicetype, @Field("appversion") String appversion,
                         @Field("usertype") String usertype, @Field("deviceid") String deviceid,
                         @Field("extra") String extra);
}
