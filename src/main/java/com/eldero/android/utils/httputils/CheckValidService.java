package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** App validity check. */
public interface CheckValidService {
    /**
     * url replaces the Retrofit base URL. apptype is sent as decimal text, and the answer is the
     * raw body.
     */
    @FormUrlEncoded
    @POST
    Call<String> check(@Url String url, @Field("appkey") String appkey, @Field("appsecret") String appsecret,
                       @Field("bundleid") String bundleid, @Field("apptype") int apptype,
                       @Field("mobilephonecode") String mobilephonecode, @Field("time") String time,
                       @Field("sign") String sign);
}
