package com.eldero.android.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.utils.http.callback.RequestCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form POSTs; the answer comes back on the main thread. */
public class HttpUtils {

    /**
     * One client for all requests, so its connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static PostBuilder post(String url) {
        return new PostBuilder(url);
    }

    public static class PostBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        PostBuilder(String url) {
            this.url = url;
        }

        public PostBuilder upForms(Map<String, Object> params) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // String.valueOf sends a null map value as the text "null".
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return this;
        }

        public PostBuilder upForms(String key, String value) {
            // A null value is sent as an empty field.
            form.add(key, value == null ? "" : value);
            return this;
        }

        public void execute(RequestCallBack<String> callBack) {
            Request request = new Request.Builder().url(url).post(form.build()).build();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network errors report code -1 with the exception message, which is the text
                    // "null" when there is none.
                    MAIN.post(() -> callBack.onFail(-1, String.valueOf(e.getMessage())));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on OkHttp's thread; only the callback moves to the main
                    // thread.
                    String body = response.body() == null ? "" : response.body().string();
                    int code = response.code();
                    MAIN.post(() -> {
                        // Only a 2xx status reaches onSuccess. Any other status goes to onFail
                        // with that status and the body.
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFail(code, body);
                        }
                    });
                }
            });
        }
    }
}
