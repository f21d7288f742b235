/*
 * Null-tolerant JSON field readers plus URL encoding and decoding helpers. Readers return a
 * default (null, false, 0 or a given value) when the object is null or the key is absent or JSON
 * null. Typed readers also swallow conversion errors, while string readers declare JSONException.
 * The decoders differ in how they treat HTML entities, percent escapes and '+'.
 */
package com.android.jsbcmasterapp.governmentservices.utils;

import android.net.Uri;
import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String validStringIsNull(JSONObject value, String key) throws JSONException {
        // Alias of validStringIsNullNoDecode: no decoding is applied.
        return validStringIsNullNoDecode(value, key);
    }

    public static String validStringIsNullDecode(JSONObject value, String key) throws JSONException {
        String res = null;
        if (value != null && !value.isNull(key)) {
            res = value.getString(key);
            if (res != null && !res.contains("http://")) {
                res = decodeURL(res);
            }
        }
        return res;
    }

    /**
     * Same logic as validStringIsNullDecode, using decodeURL rather than Uri decoding.
     */
    public static String validStringIsNullByUri(JSONObject value, String key) throws JSONException {
        String res = null;
        if (value != null && !value.isNull(key)) {
            res = value.getString(key);
            if (res != null && !res.contains("http://")) {
                res = decodeURL(res);
            }
        }
        return res;
    }

    public static String decodeURL(String url) {
        String decodeUrl = null;
        try {
            // HTML entities are unescaped twice, so double-escaped text like "&amp;lt;" becomes
            // "<".
            String res = Html.fromHtml(Html.fromHtml(url).toString()).toString();

            String strNew = res;
            String strOld = "%";
            String escapedPercent = URLEncoder.encode(strOld, "UTF-8");
            // Each '%' becomes "%25" before decoding, so escapes survive: "a%20b" stays "a%20b"
            // while "a+b" turns into "a b".
            strNew = strNew.replaceAll(strOld, escapedPercent);

            decodeUrl = URLDecoder.decode(strNew, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding error the input is returned as given.
            return url;
        }
        return decodeUrl;
    }

    public static String decode(String str) {
        String decodeUrl = null;
        try {
            // Unlike decodeURL, %XX escapes are decoded here as well as '+'.
            decodeUrl = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodeUrl = "";
        }
        return decodeUrl;
    }


    public static String encode(String str) {
        try {
            if(str!=null) {
                // Form encoding turns a space into '+'; a null str comes back null, and an
                // encoding error leaves the input unchanged.
                str = URLEncoder.encode(str, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }



    public static String decodeByUri(String url) {
        if(checkStringIsNull(url)){
            // Blank, null or "null" inputs skip Uri.decode and return as given.
            return Uri.decode(url);
        }
        return url;
    }

    public static String encodeByUri(String url)  {
        if(url!=null) {
            // The second argument lists characters to leave unescaped; a space becomes %20 here,
            // unlike the '+' from encode.
            return Uri.encode(url, "utf-8");
        }
        return url;
    }


    public static String validStringIsNullNoDecode(JSONObject value, String key) throws JSONException {
        String res = null;
        if (value != null && !value.isNull(key)) {
            res = value.getString(key);
        }
        return res;
    }

    public static boolean validBooleanIsNull(JSONObject value, String key) {
        boolean res = false;
        if (value != null && !value.isNull(key)) {
            try {
                // Absent, JSON null or unconvertible values give false.
                res = value.getBoolean(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    public static double validDoubleIsNull(JSONObject value, String key) {
        double res = 0d;
        if (value != null && !value.isNull(key)) {
            try {
                res = value.getDouble(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    public static int validIntIsNull(JSONObject value, String key) {
        int res = 0;
        if (value != null && !value.isNull(key)) {
            try {
                // Conversion errors leave 0; a double such as 3.9 is truncated to 3.
                res = value.getInt(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    public static int validIntIsNull(JSONObject value, String key, int errorVal) {
        // errorVal replaces 0 for absent, null or unconvertible values.
        int res = errorVal;
        if (value != null && !value.isNull(key)) {
            try {
                res = value.getInt(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    public static long validLongIsNull(JSONObject value, String key) {
        long res = 0L;
        if (value != null && !value.isNull(key)) {
            try {
                res = value.getLong(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    public static boolean checkStringIsNull(String msg) {
        // The "null" check uses the untrimmed text, while the blank check uses trimmed text.
        return msg != null && !"".equals(msg.trim()) && !"null".equals(msg);
    }

    public static boolean validNum(String checkNum) {
        // Appending "" turns null into "null", which fails; only ASCII digits match.
        return Pattern.compile("[0-9]*").matcher(checkNum + "")
                .matches();
    }

    public static boolean validDouble(String checkNum) {
        // Needs digits on both sides of one dot: "3.14" passes, while "3", ".5" and "-1.0" fail.
        return Pattern.compile("\\d+\\.\\d+").matcher(checkNum + "")
                .matches();
    }

}
