package com.melvitix.imageloader.control;

import android.content.Context;

import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Image downloader that sends the session cookie of the app's HTTP client with each image request.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection conn = super.createConnection(url);
        // Only an existing session cookie is sent. The static value is read for each connection,
        // so a later login applies to the next image.
        if (OkHttpClientManager.cookie != null && !"".equals(OkHttpClientManager.cookie)) {
            conn.setRequestProperty("Cookie", OkHttpClientManager.cookie);
        }
        return conn;
    }
}
