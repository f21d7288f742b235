package com.soltedor.mystat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JStatHttpUtils {
    public static boolean isShowLog = false;

    public String httpGetRequest(String url) {
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK ==  responseCode){
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                return bufferedReader.readLine();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String httpPostJsonRequest(String url, Map json,boolean bReadReturn) {
        JSONObject jsonObject = new JSONObject();
        Iterator iterator = json.keySet().iterator();
        while(iterator.hasNext()){
            String key = iterator.next().toString();
            try{
                jsonObject.put(key,json.get(key));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return httpPostJsonRequest(url,jsonObject,bReadReturn);
    }

    public String httpPostJsonRequest(String url,JSONObject json,boolean bReadReturn){
        return httpPostJsonRequest(url,json.toString(),bReadReturn);
    }

    public String httpPostJsonRequest(String url,String data,boolean bReadReturn){
        try {
            showLog("httpPostJsonRequest_param:"+data);
            URL httpUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(data.getBytes(Charset.forName("utf-8")));
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK ==  responseCode){
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = bufferedReader.readLine();
                showLog("httpPostJsonRequest_200:"+url+"********"+line);
                if (bReadReturn) {
                    return line;
                }
                else
                    return "200";
            }else{
                showLog("httpPostJsonRequest:"+url+"********"+responseCode);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "-1";
    }

    public static void showLog(String info){
        if (isShowLog)
            System.out.println(info);
    }

    public String httpPostRequest(String url, Map params) {
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            String postParams = getParams(params);
            connection.getOutputStream().write(postParams.getBytes());
            int responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK ==  responseCode){
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                return bufferedReader.readLine();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static String getParams(Map<String, Object> params) throws UnsupportedEncodingException {
        String p = "";
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            p = p + "&" + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
        }
        return p.substring(1);
    }
}
