package com.eldero.android.utils.httputils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit for the JSSDK services. Every call passes its full URL, so the base URL is only a
 * placeholder; answers come back as String on the main thread.
 */
public class RetrofitWrapper {

    /**
     * Created when the class loads, so every service shares one Retrofit.
     */
    public static RetrofitWrapper intance = new RetrofitWrapper();

    private final Retrofit retrofit;

    private RetrofitWrapper() {
        Handler main = new Handler(Looper.getMainLooper());
        // The scalars converter returns the body as a String, and callbackExecutor posts every
        // answer to the main thread.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }

    /**
     * Each call makes a new service proxy over the shared Retrofit.
     */
    public <T> T cerate(Class<T> service) {
        return retrofit.create(service);
    }
}
