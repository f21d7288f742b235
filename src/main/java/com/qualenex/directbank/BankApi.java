/*
 * Wraps the native command interface ApiNative.processCmd in typed static calls and turns most
 * native replies into a string map through parseResponse. Each public entry point sends one
 * numbered command with its arguments, and fetchUserInfo chains two of these into one JSON 'info'
 * string. initSdk runs the init command on a background thread; given a token endpoint, it then
 * runs a register command, posts that token to the endpoint with HttpPoster and passes the
 * response body to a further command. The static initialized flag is the only shared state, and
 * that background thread sets it.
 */
package com.qualenex.directbank;

import android.content.Context;
import android.text.TextUtils;

import com.cytavio.sdk.ApiNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankApi {
    /**
     * 初始化状态
     */
    private static boolean        initialized   = false;


    /**
     * 获取token(二维码)
     * @param context
     * @param userId
     * @param tokenApi        二维码登录中间凭证接口地址
     * @return
     */
    private static String fetchToken(Context context, String userId, String tokenApi) {
        // Stays null when the HTTP reply is empty, the gateway status is not 1000, the native
        // status is not '0', or anything throws.
        String regkey = null;
        try {
            String params = BankApi.buildTokenParams(context, userId);
            // If buildTokenParams returned null, postJson makes no request and returns null, so
            // the emptiness check below returns null.
            String res = HttpPoster.postJson(tokenApi, params);
            if (TextUtils.isEmpty(res)) {
                return null;
            }
            JSONObject jo = new JSONObject(res);
            // Only gateway status 1000 is accepted; getString throws when response_body is
            // missing, and the catch then leaves regkey null.
            if (1000 != jo.optInt("status")) {
                return null;
            }
            res = jo.getString("response_body");
            // The body goes to native command 32790, and a non-JSON reply is split with its
            // content under 'token'; for example, '0@abc' gives status '0' and token 'abc'.
            HashMap<String, String> tokenResult = BankApi.parseResponse(processCommand(32790, context, new String[]{res}), "token");
            if (!"0".equals(tokenResult.get("status"))) {
                return null;
            }
            regkey = tokenResult.get("token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return regkey;
    }

    /**
     * 执行33103指令, 未指定内容键时使用"token"
     * @param context
     * @param appId
     * @param data
     * @return
     */
    public static Map<String, String> invokeCommand(Context context, String appId, String data) {
        // The empty content key makes parseResponse fall back to 'token' for a non-JSON reply.
        return BankApi.parseResponse(BankApi.processCommand(33103, context, new String[]{appId, data}), "");
    }

    /**
     * 二维码调用：获取token信息
     * @param context
     * @return
     */
    public static Map<String,String> queryTokenMap(Context context,String appId){
        // Parsed with content key 'tokena', so a 'status@content' reply is returned under that key
        // rather than 'token'; the null addition is passed on to the native command as it is.
        return BankApi.queryTyped(context, appId, null, 29935);
    }

    public static void init(Context context, String appId) {
        BankApi.initSdk(context, appId, null, null);
    }

    /**
     * 查询SDK状态
     *
     * @param
     * @return 状态码为1000时返回true
     */
    public static boolean checkStatus(Context context, String appId) {
        // The reply is compared by its string form, so both an Integer 1000 and the String '1000'
        // give true; null gives false.
        final Object status = BankApi.processCommand(32784, context, new String[]{appId});
        if (status == null)
            return false;
        return String.valueOf(1000).equals(status.toString());
    }

    /**
     * 明文请求接口
     *
     * @param context
     * @param content
     * @param key
     * @return
     */
    public static HashMap<String, String> sendPlain(Context context, String content, String key) {
        // Calls ApiNative directly instead of through processCommand, which only delegates; a
        // non-JSON reply is stored under 'plain'.
        return BankApi.parseResponse(ApiNative.processCmd(28964, context, new String[]{content, key}), "plain");
    }

    /**
     * 获取用户信息和uToken
     *
     * @param content
     * @param key
     * @return
     */
    public static HashMap<String,String> queryUserToken(Context context, String content, String key) {
        // content becomes fetchUserInfo's uuid and key becomes its token argument.
        return BankApi.fetchUserInfo(context, content, key, 65536);
    }

    /**
     * 获取用户信息接口
     *
     * @param context
     * @return
     */
    public static Map<String, String> getUserInfo(Context context, String token) {
        Map<String, String> map = new HashMap<>();
        try {
            // A null content key falls back to 'token'; parseResponse reports a null reply as
            // status '-5200' without throwing, so the '-1' map is returned only when the native
            // call or parsing throws.
            return BankApi.parseResponse(BankApi.processCommand(1, context, new String[]{token}), null);
        } catch (Exception e2) {
            e2.printStackTrace();
            map.put("status", "-1");
        }
        return map;
    }

    /**
     * SDK初始化接口
     *
     * @param context 建议为getApplicationContext()
     * @param appId   建议资源文件引用
     * @param authzKey 授权key
     * @param tokenApi  二维码登录中间凭证接口, 为空时不获取token
     */
    public static synchronized void initSdk(final Context context, final String appId, final String authzKey, final String tokenApi) {
        // The null check runs on the caller's thread so the error is thrown at once; the rest runs
        // on the new thread, and this method returns without waiting.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (!BankApi.initialized) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // init passes null for both authzKey and tokenApi, so from there only this
                    // command runs.
                    BankApi.processCommand(0, context, new String[]{appId, authzKey});
                    if (!TextUtils.isEmpty(tokenApi)) {
                        BankApi.fetchToken(context, appId, tokenApi);
                    }
                    BankApi.initialized = true;
                }
            }).start();
        }
    }

    /**
     * 注销接口
     *
     * @param context
     * @param userId
     */
    public static void logout(Context context, String userId) {
        // The native reply is discarded, so callers get no sign of whether command 32800
        // succeeded.
        BankApi.processCommand(32800, context, new String[]{userId});
    }

    /**
     * 获取token
     *
     * @param context
     */
    private static String buildTokenParams(Context context,String userId) {
        String params = null;
        try {
            // 注册调用
            Map<String,String> resultRegister =  BankApi.parseResponse(processCommand(32789, context, new String[]{userId, null, null, Integer.toString(29935)}), "token");
            // Only status '0' continues; the registration token is then wrapped as {'params':
            // token}, which is the JSON body that fetchToken posts.
            if (!"0".equals(resultRegister.get("status"))) {
                return null;
            }
            JSONObject registerInfo = new JSONObject();
            registerInfo.put("params", resultRegister.get("token"));
            params = registerInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static Map<String,String> queryTyped(Context context, String vAppId, String vAddition, int vOpt) {
        // vOpt is sent as its decimal string; for example, 29935 becomes '29935'. queryTokenMap is
        // the only caller shown.
        return parseResponse(processCommand(33102, context, new String[]{vAppId, vAddition, Integer.toString(vOpt)}), "tokena");
    }

    /**
     * 取用户信息
     * @param context 上下文
     * @param uuid
     * @param token
     * @param key
     * @return 返回用户信息
     */
    public static HashMap<String, String> fetchUserInfo(Context context, String uuid, String token, int key) {
        HashMap<String, String> ret = new HashMap<>();
        // Starts as '-1' and is replaced only by the status of the first native reply, so an
        // exception before that point leaves '-1'.
        ret.put("status", "-1");
        try {
            // Command 28963 takes uuid and token; a non-JSON reply is split into a status and
            // 'uToken'.
            HashMap<String, String> tokenResult = BankApi.parseResponse(ApiNative.processCmd(28963, context, new String[]{uuid, token}), "uToken");

            if (tokenResult.containsKey("status")) {
                ret.put("status", tokenResult.get("status"));
            }
            String uToken = "";
            // uToken comes from inside a nested 'info' JSON string when there is one, otherwise
            // from the top level, and stays empty if neither holds it.
            if (tokenResult.containsKey("info")) {
                HashMap<String, String> infoResult = BankApi.parseResponse(tokenResult.get("info"), null);
                if (infoResult.containsKey("uToken")) {
                    uToken = infoResult.get("uToken");
                }
            } else if (tokenResult.containsKey("uToken")) {
                uToken = tokenResult.get("uToken");
            }

            // The user record is fetched by a second native call keyed on uuid, not on the token;
            // a reply without 'info' gives null here.
            String info = getUserInfo(context, uuid).get("info");

            // A null info parses to {status=-5200}, so the final 'info' JSON then holds that
            // status together with uToken.
            HashMap<String, String> userInfo = BankApi.parseResponse(info,null);
            userInfo.put("uToken", uToken);

            // The merged map is serialised with org.json; for example, {name=x, uToken=t} becomes
            // the JSON text {"name":"x","uToken":"t"}, in the map's key order.
            JSONObject jsonObject=new JSONObject(userInfo);
            String jsonString=jsonObject.toString();
            ret.put("info", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 解析原生接口返回值:
     * HashMap直接返回; JSON按键展开; 否则按"状态@内容"或"状态@x@内容"拆分, 内容存入contentKey(默认"token")键下
     */
    private static HashMap<String, String> parseResponse(final Object result, String contentKey) {

        HashMap<String, String> resultMap = new HashMap<>();

        // A null native reply is reported as status '-5200' rather than as an empty map.
        if (result == null) {

            resultMap.put("status", String.valueOf(-5200));

            return resultMap;
        }

        // A HashMap reply is returned as the same instance, without copying it or checking its
        // value types.
        if (result instanceof HashMap) {
            return (HashMap<String, String>) result;
        }

        // isJson also accepts arrays, but the JSONObject constructor below throws on one, so a
        // JSON array ends as status '-5200'; contentKey plays no part in this branch.
        if (BankApi.isJson(result.toString())) {
            String resultStr = result.toString();
            if (resultStr == null || resultStr.isEmpty()) {
                resultMap.put("status", String.valueOf(-5200));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Each top-level value is flattened to a string with optString, so nested
                        // objects and arrays become JSON text.
                        resultMap.put(key, jsonObject.optString(key));
                    }
                } catch (Exception e) {
                    resultMap.put("status", String.valueOf(-5200));
                }
            }
        } else {
            // A null or whitespace-only content key falls back to 'token'.
            if (contentKey == null || contentKey.trim().isEmpty()) {
                contentKey = "token";
            }

            String resultStr = result.toString();
            if (resultStr == null || resultStr.isEmpty()) {
                resultMap.put("status", String.valueOf(-5200));
            } else {
                try {
                    // Separators are looked for only in the first 16 characters, so an '@' further
                    // on stays part of the content.
                    int headLength = resultStr.length() > 16 ? 16 : resultStr.length();
                    String head = resultStr.substring(0, headLength);// 只在前16个字符中查找分隔符
                    int i = head.indexOf('@');
                    // No '@' in the head, or one at index 0, makes the whole string the content
                    // with status '0'; for example, 'abc' gives {status=0, token=abc}.
                    if (i <= 0) {
                        resultMap.put("status", "0");
                        resultMap.put(contentKey, resultStr);
                        return resultMap;
                    }
                    int j = head.indexOf('@', i + 1);// 查找第二个'@'
                    // With one separator, '1000@xyz' gives status '1000' and content 'xyz'; with
                    // two, '1000@k@xyz' gives status '1000' and content 'xyz', and the middle
                    // field is dropped.
                    if (i <= 0 || j <= 0) { // 第二个'@'未能找到
                        resultMap.put("status", resultStr.substring(0, i));
                        resultMap.put(contentKey, resultStr.substring(i + 1));
                    } else {
                        resultMap.put("status", resultStr.substring(0, i));
                        resultMap.put(contentKey, resultStr.substring(j + 1));
                    }
                } catch (Exception e) {
                    resultMap.put("status", String.valueOf(-5200));
                }
            }
        }
        return resultMap;
    }

    /**
     * Returns the native reply unchanged; callers either parse it with parseResponse or compare
     * its string form.
     */
    private static final Object processCommand(final int vCmdId, final Context context, final Object[] vArgs) {
        return ApiNative.processCmd(vCmdId, context, vArgs);
    }

    /**
     * True for text that parses as a JSON object or as a JSON array; null is rejected up front.
     */
    private static boolean isJson(String content) {
        if (content == null) {
            return false;
        }
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            try {
                new JSONArray(content);
            } catch (JSONException e2) {
                return false;
            }
        }
        return true;
    }

    /**
     * post提交数据
     */
    private static class HttpPoster {

        /**
         * Both values are in milliseconds and are read on each postJson call: 8 s to connect and
         * 20 s to wait for data.
         */
        public static int connectTimeout = 8000;
        public static int readTimeout = 20000;

        private static HttpURLConnection openConnection(String url) {
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    return (HttpURLConnection) new URL(url).openConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Returns the body only for HTTP 200; an empty url or json, any other status code, or an
         * exception gives null.
         */
        public static String postJson(String url, String json) {
            HttpURLConnection urlConnection = null;
            OutputStream out = null;
            String responseJsonStr = null;
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(json)) {
                try {

                    urlConnection = HttpPoster.openConnection(url);
                    if (urlConnection == null) {
                        responseJsonStr = null;
                        return responseJsonStr;
                    }
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setConnectTimeout(connectTimeout);
                    urlConnection.setReadTimeout(readTimeout);
                    urlConnection.setRequestMethod("POST");
                    out = urlConnection.getOutputStream();
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    out.write(json.getBytes());
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader =
                                new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseJson = new StringBuilder();
                        // Lines are joined without their line breaks, which keeps JSON intact but
                        // merges multi-line text.
                        String line = reader.readLine();
                        while (line != null) {
                            responseJson.append(line);
                            line = reader.readLine();
                        }
                        responseJsonStr = responseJson.toString();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return for an unusable URL, where
                    // both references are still null.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            return responseJsonStr;
        }
    }
}
