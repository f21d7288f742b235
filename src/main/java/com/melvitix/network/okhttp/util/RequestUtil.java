package com.melvitix.network.okhttp.util;

import com.melvitix.network.okhttp.callback.ResultCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Map;

/**
 * Builds the OkHttp requests: GET with query parameters, form or JSON POST, and multipart upload.
 */
public class RequestUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");
    private static RequestUtil mInstance;

    /**
     * Created on the first call; the synchronized getter keeps a single instance across threads.
     */
    public static synchronized RequestUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RequestUtil();
        }
        return mInstance;
    }

    public Request getRequestForGet(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        // url must be one HttpUrl.parse accepts. Params are added encoded, after any query the url
        // already has.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return build(new Request.Builder().url(builder.build()), tag, headers);
    }

    public Request getRequestForPost(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return build(new Request.Builder().url(url).post(form.build()), tag, headers);
    }

    public Request getRequestForPost(String url, Object tag, String json, Map<String, String> headers) {
        return build(new Request.Builder().url(url).post(RequestBody.create(JSON, json)), tag, headers);
    }

    public Request getRequestForUpload(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                                       Map<String, File> files, ResultCallback callback) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Each file is sent as octet-stream under its map key, with the file's own name as
                // filename.
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(STREAM, e.getValue()));
            }
        }
        // With no params and no files the multipart body has no part, and building it throws.
        return build(new Request.Builder().url(url).post(multipart.build()), tag, headers);
    }

    private Request build(Request.Builder builder, Object tag, Map<String, String> headers) {
        // A null or empty map leaves the request without extra headers.
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(headers));
        }
        return builder.tag(tag).build();
    }
}
