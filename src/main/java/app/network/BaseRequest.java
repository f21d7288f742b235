package app.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melvitix.core.util.Constant;
import com.qualenex.directbank.config.AppConfig;

import app.ui.helpers.JsonUtil;
import app.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Form POSTs to the base URL that Constant.Ip holds when the request is built. The gateway token
 * (AppConfig.gatewayToken) goes with every post as header "token", the access token (AppConfig.tokenCache) with
 * step 2 of the token fetch as header "accessToken". An HTTP 200 reply goes to onSuccess, anything else to onError.
 */
public class BaseRequest {
    /**
     * Unbounded cached pool: each request gets a thread, and idle ones are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final String baseUrl;

    public BaseRequest(Activity activity) {
        this.activity = activity;
        this.baseUrl = Constant.Ip;
    }

    public void postRequest(String path, Map params, RequestCallback cb, boolean showLoading) {
        post(path, params, null, cb, showLoading);
    }

    /** Posts with the field PhoneType=android, as the replays after a token renewal do. */
    public void postWithPhoneType(String path, Map params, RequestCallback cb) {
        // Writes into the caller's map itself, so the map must be mutable and keeps the field
        // afterwards.
        params.put("PhoneType", "android");
        post(path, params, null, cb, true);
    }

    /** The two-step token fetch: step 1 asks for the access token, step 2 sends it to get the token. */
    public void postSmRequest(String path, Map<String, String> params, int step, RequestCallback cb, boolean showLoading) {
        post(path, params, step == 2 ? AppConfig.tokenCache : null, cb, showLoading);
    }

    private void post(final String path, final Map params, final String accessToken, final RequestCallback cb, boolean showLoading) {
        final LoadingDialog loading = showLoading && activity != null ? new LoadingDialog(activity) : null;
        if (loading != null) {
            loading.show();
        }
        // Read on the calling thread, so a token renewed after this call does not change this
        // request.
        final String token = AppConfig.gatewayToken;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    // Keys and values go through String.valueOf, so a null value is sent as
                    // "null"; order follows the map. Example: {a=1, b=x y} gives a=1&b=x+y.
                    for (Object e : params.entrySet()) {
                        Map.Entry en = (Map.Entry) e;
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(en.getKey()), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(en.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    if (token != null) {
                        conn.setRequestProperty("token", token);
                    }
                    if (accessToken != null) {
                        conn.setRequestProperty("accessToken", accessToken);
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    code = conn.getResponseCode();
                    // From 400 up the body is on the error stream, which may be null; the body is
                    // then empty.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    body = buf.toString("UTF-8");
                } catch (Exception e) {
                    JSONObject err = new JSONObject();
                    JsonUtil.putValue(err, "errorCode", "-1");
                    JsonUtil.putValue(err, "errorMsg", String.valueOf(e.getMessage()));
                    body = err.toString();
                }
                final int status = code;
                final String text = body;
                // The dialog and the callback run on the main thread; the dialog hides first.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.hide();
                        }
                        deliver(cb, status, text);
                    }
                });
            }
        });
    }

    private void deliver(RequestCallback cb, int status, String text) {
        // Any status but 200, including other 2xx codes and the -1 of a transport error, goes to
        // onError.
        if (status != HttpURLConnection.HTTP_OK) {
            cb.onError(activity, text);
            return;
        }
        // Only a String type argument takes the raw text; anything else must parse as a JSON
        // object, or it goes to onError.
        if (replyType(cb) == String.class) {
            cb.onSuccess(text);
            return;
        }
        try {
            cb.onSuccess(new JSONObject(text));
        } catch (org.json.JSONException e) {
            cb.onError(activity, text);
        }
    }

    private static Type replyType(RequestCallback cb) {
        // Walks up to the first superclass declared as RequestCallback<...>; a raw subclass gives
        // Object, and a type variable is not String either, so both mean JSON.
        for (Class c = cb.getClass(); c != null && c != RequestCallback.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == RequestCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
