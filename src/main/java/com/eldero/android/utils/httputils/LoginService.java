package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Ticket for the logged-in user's token. */
public interface LoginService {
    /**
     * Only the token is posted; the answer is the raw body text.
     */
    @FormUrlEncoded
    @POST
    Call<String> getTicket(@Url String url, @Field("token") String token);
}
