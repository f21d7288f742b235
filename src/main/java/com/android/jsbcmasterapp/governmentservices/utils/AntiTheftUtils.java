/*
 * Appends an AppID, an MD5 Sign and an encoded TT timestamp to request URLs. Each public transform
 * overload flattens its parameters into one sorted, concatenated string and passes it to
 * transformUrl. transformUrl hashes appSecret, the URL file part with its AppID query, that string
 * and the offset timestamp. Failures while reading JSON fall back to signing with no parameters,
 * so a URL is still produced.
 */
package com.android.jsbcmasterapp.governmentservices.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AntiTheftUtils {
    public static String appID = "YOUR_APP_ID";
    /**
     * Leads the signed text but never appears in the returned URL.
     */
    public static String appSecret = "YOUR_APP_SECRET";

    /**
     * 生成带AppID、Sign、TT的Url
     * RequestParams中的参数去掉"="后排序拼接，参与Sign的计算
     *
     * @param uri     请求地址
     * @param param   url中的参数，若无为null
     * @param timeExt 时间戳偏移（秒）
     */
    public static String transform(String uri, RequestParams param, int timeExt) {
        StringBuffer sbParam = new StringBuffer();
        if (param != null) {
            String str = param.toString();
            if (str != null && !"".equals(str)) {
                // '=' is removed before sorting, so "b=2&a=1" becomes the pieces "b2" and "a1",
                // which are sorted and joined as "a1b2"; any '=' inside a value is lost too.
                str = str.replaceAll("=", "");
                String[] pairs = str.split("&");
                Arrays.sort(pairs);
                for (int i = 0; i < pairs.length; i++) {
                    sbParam.append(pairs[i]);
                }
            }
        }
        return transformUrl(uri, sbParam.toString(), timeExt);
    }

    public static String transform(String uri, String sJson, int timeExt) {
        String sResult;
        try {
            // Text that does not parse as a JSON object falls back to signing with no parameters.
            JSONObject json = new JSONObject(sJson);
            sResult = transform(uri, json, timeExt);
        } catch (Exception e) {
            e.printStackTrace();
            sResult = transform(uri, timeExt);
        }
        return sResult;
    }

    private static boolean isJsonObject = false;

    /**
     * 生成带AppID、Sign、TT的Url
     * JSONObject中的键值拼接后排序，参与Sign的计算
     *
     * @param uri
     * @param json
     */
    public static String transform(String uri, JSONObject json, int timeExt) {
        String sResult;
        try {
            List<String> listParams = new ArrayList<String>();
            parseJsonObj(json, listParams);
            int count = listParams.size();
            String[] sortedParams = new String[count];
            listParams.toArray(sortedParams);
            StringBuffer sb = new StringBuffer();
            // Example: {"b":"2","a":{"d":"4","c":"3"}} flattens to "b2" and "ac3d4", and sorting
            // then joining gives "ac3d4b2".
            Arrays.sort(sortedParams);
            for (int i = 0; i < count; i++) {
                sb.append(sortedParams[i]);
            }
            sResult = transformUrl(uri, sb.toString(), timeExt);
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached for a null or empty object, since json or names() is then null; signing
            // proceeds with no parameter text.
            sResult = transform(uri, timeExt);
        }

        return sResult;
    }

    private static void parseJsonObj(JSONObject json, List<String> lis) throws JSONException {
        // names() order is unspecified, so every caller sorts the strings this method adds.
        JSONArray names = json.names();
        int count = names.length();
        for (int i = 0; i < count; i++) {
            String nName = names.getString(i);
            Object value = json.get(nName);
            if (value instanceof JSONObject) {
                //json对象,递归遍历
                List<String> list = new ArrayList<String>();
                JSONObject jsonObj = json.getJSONObject(nName);
                parseJsonObj(jsonObj, list);
                Collections.sort(list);
                // A nested object contributes its key followed by its own sorted entries, e.g. "a"
                // + "c3d4".
                String nValue = getListValue(list);
                lis.add(nName + nValue);
            } else if (value instanceof JSONArray) {
                //json数组
                JSONArray jsonArr = json.getJSONArray(nName);
                List<String> list = new ArrayList<String>();
                for (int jIndex = 0; jIndex < jsonArr.length(); jIndex++) {
                    //数组中的json对象根据key的顺序字符串排序
                    List<String> arrList = new ArrayList<String>();
                    // Every element must be a JSON object, otherwise getJSONObject throws;
                    // elements keep array order while each one's entries are sorted.
                    parseJsonObj(jsonArr.getJSONObject(jIndex), arrList);
                    Collections.sort(arrList);
                    list.add(getListValue(arrList));
                }
                lis.add(nName + getListValue(list));
            } else {
                //其他类型的值
                String nValue = json.getString(nName);
                lis.add(nName + nValue);
            }
        }
    }

    /**
     * 把集合中的字符串拼接成一个字符串
     */
    private static String getListValue(List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 生成带AppID、Sign、TT的Url，不带额外参数
     *
     * @param uri
     * @param timeExt
     */
    public static String transform(String uri, int timeExt) {

        // A null parameter text is signed as empty.
        return transformUrl(uri, null, timeExt);
    }

    /**
     * 根据请求参数生成Sign和TT，跟在uri后面返回给请求。
     *
     * @param uri
     * @param sParam
     */
    private static String transformUrl(String uri, String sParam, int timeExt) {
        if (uri != null) {
            try {
                // AppID goes in first so it is part of url.getFile() and therefore of the signed
                // text.
                URL url = new URL(getUrlAppendParam(uri, "AppID=" + appID));
                // getPort is -1 when no port is written, so a default port never appears.
                String host = url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort();
                String file = url.getFile();
                // Epoch seconds plus the offset, narrowed to int.
                int nTimeStamp = (int) (System.currentTimeMillis() / 1000) + timeExt;
                String sParamText;
                if (sParam == null) {
                    sParamText = "";
                } else {
                    sParamText = sParam;
                }
                // Signed order is secret, path with query, sorted parameters, then timestamp.
                String signText = (appSecret) + file + sParamText + nTimeStamp;
                //生成Sign
                String sSign = MD5.Md5(signText);
                //生成TT
                byte[] nByte = intToBytes(nTimeStamp);
                byte[] byteTT = new byte[4];
                for (int i = 0; i < 4; i++) {
                    // Each byte's nibbles are handled apart: the high nibble is inverted and the
                    // low nibble is incremented with wraparound, so 0xF becomes 0.
                    int high = (nByte[i] & 240) ^ 240;
                    int low = ((nByte[i] & 15) + 1) & 15;
                    // Bytes are stored reversed, so reading them little-endian puts the
                    // timestamp's top byte lowest: 0x01020304 yields 0xF5F4F3F2, a negative int.
                    byteTT[4 - i - 1] = (byte) (high | low);
                }
                int nTT = bytesToInt(byteTT, 0);
                // getFile excludes any #fragment, so it is dropped; Sign and TT join with '&'
                // because the file already carries the AppID query.
                return url.getProtocol() + "://" + host + file + "&Sign=" + sSign + "&TT=" + nTT;
            } catch (
                    MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // A null uri, or one that URL cannot parse, comes back unchanged, without AppID or Sign.
        return uri;
    }

    /**
     * 给URL中添加参数，参数已存在时不重复添加
     *
     * @param sInUrl
     * @param param  如"AppID=xxx"
     */
    public static String getUrlAppendParam(String sInUrl, String param) {
        String sUrl = sInUrl;
        // Null, blank or "null" urls are returned as given.
        if (JsonUtils.checkStringIsNull(sUrl)) {
            // Matches only whole "?param" or "&param" occurrences, so an AppID with another value
            // is still appended.
            if (!sUrl.contains("?" + param) && !sUrl.contains("&" + param)) {
                // A '?' anywhere in the url makes the parameter join with '&'.
                if (sUrl.lastIndexOf("?") == -1) {
                    sUrl += "?" + param;
                } else {
                    sUrl += "&" + param;
                }
            }
        }
        return sUrl;
    }

    public static int bytesToInt(byte[] src, int offset) {
        // Little-endian: src[offset] is the low byte, and masking with 0xFF stops sign extension.
        int value = (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8) | ((src[offset + 2] & 0xFF) << 16) | ((src[offset + 3] & 0xFF) << 24);
        return value;
    }

    public static byte[] intToBytes(long value) {
        // Keeps only the low 32 bits of value, lowest byte first.
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) ((value) & 0xFF);
        return src;
    }
}
