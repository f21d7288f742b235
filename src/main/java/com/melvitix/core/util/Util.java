/*
 * Static helpers for converting dp to pixels, appending URL query parameters, and loading assets
 * as JSON, text, streams or bitmaps. Each asset loader reports failure by returning null or ""
 * instead of throwing.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dp) {

        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5F);

    }

    private static boolean CheckisEmptyorNull(String params) {
        if (params == null || params.length() == 0 || "".equals(params)) {
            return true;
        } else
            return false;
    }

    /**
     * Appends "key=value&" for each entry in map iteration order and then drops the trailing "&",
     * so `url` must already end in "?" or "&" and `params` must not be null. For example, "h/a?"
     * with id=7 and name="" gives "h/a?id=7&name=%20". Keys are not encoded, and with an empty map
     * the final character of `url` itself is removed.
     */
    public static String getRequestUrl(String url, Map<String, String> params) {
        String path = url;
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            //判断value值的是否为空,为空时传入空格，url才不会散列
            String value = CheckisEmptyorNull(entry.getValue()) ? " " : entry.getValue();
            path += entry.getKey() + "=" + Uri.encode(value) + "&";
        }
        path = path.substring(0, path.length() - 1);
        return path;
    }

    /**
     * 读取Json文件
     *
     * @param context
     * @param fileName
     * @return 返回JsonObject
     */
    public JSONObject getAssetsJson(Context context, String fileName) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            // The whole asset is read in one buffer sized from `available()` and decoded as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String assetsContent = EncodingUtils.getString(buffer, "UTF-8");
            inputStream.close();
            JSONObject jsonObject = new JSONObject(assetsContent);
            return jsonObject;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取文件信息
     */
    public static String getAssetsString(Context context, String fileName) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (IOException e) {
        }
        // Returns "" when the asset cannot be opened or read.
        return result;
    }

    /**
     * 获取流
     */
    public static InputStream getAssetsInputStream(Context context, String filename) {
        AssetManager am = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = am.open(filename);
        } catch (IOException e) {
        }
        return inputStream;
    }

    /**
     * Returns null if the asset is missing (after logging its name), or if `BitmapFactory` cannot
     * decode it.
     */
    public static Bitmap getImageFromAssets(Context context, String filename) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(filename);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            LogUtil.e("Util", "assets文件缺失，fileName:"+filename);
        }
        return image;
    }
}
