package com.melvitix.network.okhttp.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melvitix.network.okhttp.OkLog;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * The one OkHttp client of the app: session cookies, certificates, timeouts, and delivery of the
 * answers (string callbacks on the main thread, streams on the calling or worker thread).
 */
public class OkHttpClientManager {

    private static final String TAG = "OkHttpClientManager";
    private static OkHttpClientManager mInstance;
    /** The session cookies of the last answer, as "name=value; name2=value2". */
    public static String cookie;
    /** Key store type of the client certificate; "PKCS12" for .p12 files. */
    public static String cerFormat = KeyStore.getDefaultType();

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Accepts all cookies. With a null store the cookies live in memory for this process only.
     */
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * This Handler is bound to the main looper, so string callbacks run on the UI thread.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private final List<X509Certificate> certificates = new ArrayList<>();

    private OkHttpClientManager() {
        mOkHttpClient.setCookieHandler(cookieManager);
        // 30 seconds each for connecting, reading and writing.
        setTimeOut(30000);
    }

    /**
     * synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /** Timeout in milliseconds for connecting, reading and writing. */
    public void setTimeOut(long timeout) {
        mOkHttpClient.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        mOkHttpClient.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        mOkHttpClient.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    public void cancelTag(Object tag) {
        mOkHttpClient.cancel(tag);
    }

    public void clearCookies() {
        // The static cookie is reset as well, so image requests stop sending it.
        cookieManager.getCookieStore().removeAll();
        cookie = null;
    }

    public void closeHostnameVerifier() {
        mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
    }

    /**
     * Trusts only the given certificates; with a client key store the client also proves itself
     * (two-way TLS).
     */
    public void setCertificates(InputStream[] trustedCerts, InputStream clientKeyStore, String storePwd, String keyPwd) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store ready for entries.
            trustStore.load(null);
            // Earlier certificates are replaced, so getFingerprints reflects only this call.
            certificates.clear();
            int index = 0;
            for (InputStream in : trustedCerts) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(in);
                certificates.add(cert);
                // The aliases are "0", "1", ..., unique within this store.
                trustStore.setCertificateEntry(Integer.toString(index++), cert);
                // Each trusted stream is closed after reading. clientKeyStore is not closed here
                // and stays with the caller.
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            KeyManagerFactory kmf = null;
            if (clientKeyStore != null) {
                // cerFormat must be set before this call for .p12 files.
                KeyStore keyStore = KeyStore.getInstance(cerFormat);
                // storePwd and keyPwd must not be null when a key store is given. Any failure is
                // only logged: the previous socket factory stays, while certificates may already
                // hold the new list.
                keyStore.load(clientKeyStore, storePwd.toCharArray());
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, keyPwd.toCharArray());
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate. A null SecureRandom selects the
            // default source.
            sslContext.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            OkLog.e(TAG, "setCertificates---" + e);
        }
    }

    public List<X509Certificate> getCertificates() {
        // This returns the live list, not a copy.
        return certificates;
    }

    /** SHA-1 fingerprints of the trusted certificates, as upper-case hex. */
    public List<String> getFingerprints() {
        List<String> fingerprints = new ArrayList<>();
        try {
            for (X509Certificate cert : certificates) {
                StringBuilder sb = new StringBuilder();
                // SHA-1 yields 20 bytes, so each fingerprint is 40 hex characters.
                for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) {
                    sb.append(String.format("%02X", b));
                }
                fingerprints.add(sb.toString());
            }
        } catch (Exception e) {
            OkLog.e(TAG, "getFingerprints---" + e);
        }
        return fingerprints;
    }

    public String executeSync(Request request) throws IOException {
        // check closes error bodies and throws. string() reads the whole body and closes it.
        return check(mOkHttpClient.newCall(request).execute()).body().string();
    }

    @SuppressWarnings("unchecked")
    public <T> T executeSync(Request request, Class<T> clazz) throws IOException {
        String body = executeSync(request);
        // String is returned as the raw body without Gson.
        return clazz == String.class ? (T) body : mGson.fromJson(body, clazz);
    }

    public InputStream executeStreamSync(Request request, ResultStreamCallback callback) throws IOException {
        return read(check(mOkHttpClient.newCall(request).execute()), callback);
    }

    public void executeStreamAsyn(final Request request, final ResultStreamCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Network failures reach onError on OkHttp's worker thread, not the main thread.
                callback.onError(req, e);
            }

            @Override
            public void onResponse(Response response) {
                InputStream in;
                try {
                    in = read(check(response), callback);
                } catch (IOException e) {
                    callback.onError(request, e);
                    return;
                }
                // Stream callbacks stay on OkHttp's worker thread.
                callback.onResponse(in);
            }
        });
    }

    public void executeAsyn(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailed(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String body = check(response).body().string();
                    OkLog.d(TAG, "executeAsyn---response:" + body);
                    // HTTP errors and JSON parse errors both reach onError, on the main thread
                    // through sendFailed.
                    Object result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    sendSuccess(result, callback);
                } catch (Exception e) {
                    sendFailed(request, e, callback);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object result, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // The unchecked call relies on result having been built for callback.mType.
                callback.onResponse(result);
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        OkLog.e(TAG, "request failed---" + e);
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /** Keeps the session cookie and turns an HTTP error status into an IOException. */
    private Response check(Response response) throws IOException {
        // These are the cookies the store holds for this URL. An empty list leaves the previous
        // value of cookie unchanged.
        List<HttpCookie> cookies = cookieManager.getCookieStore().get(response.request().httpUrl().uri());
        if (!cookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (HttpCookie c : cookies) {
                // For example, "a=1; b=2".
                sb.append(sb.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
            }
            cookie = sb.toString();
        }
        // isSuccessful means status 200..299. The body is closed before throwing so the connection
        // is released.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        return response;
    }

    /** Reads the whole body, reporting the fraction read, and hands it back as a stream. */
    private InputStream read(Response response, ResultStreamCallback callback) throws IOException {
        // contentLength is -1 when unknown. Then no intermediate progress is sent, only the final
        // 1.
        long total = response.body().contentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.body().byteStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                // Keeping out.size() below total means intermediate values stay under 1. For 20000
                // bytes read in 8192-byte chunks: 0.41, 0.82, then the final 1 with done true.
                if (callback != null && total > 0 && out.size() < total) {
                    callback.downloadProgress((float) out.size() / total, false);
                }
            }
        }
        if (callback != null) {
            callback.downloadProgress(1f, true);
        }
        // The whole body is held in memory.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
