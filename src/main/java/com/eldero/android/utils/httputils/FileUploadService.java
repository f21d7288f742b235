package com.eldero.android.utils.httputils;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/** Multipart file upload; each part key is {@code name"; filename="<file>}. */
public interface FileUploadService {
    /**
     * appid, time and sign go as separate parts. The keys in parts must carry the file name
     * themselves.
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part("appid") String appid, @Part("time") String time,
                        @Part("sign") String sign, @PartMap Map<String, RequestBody> parts);
}
