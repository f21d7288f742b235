package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Key, secret and module switches for a page. */
public interface GetAppSecretService {
    /**
     * The page URL is sent as given; time and sign come from the caller.
     */
    @FormUrlEncoded
    @POST
    Call<String> check(@Url String url, @Field("pageUrl") String pageUrl, @Field("platformId") String platformId,
                       @Field("time") String time, @Field("sign") String sign);
}
