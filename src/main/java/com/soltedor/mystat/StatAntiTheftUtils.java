package com.soltedor.mystat;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatAntiTheftUtils {

    public static String appID = null;
    public static String appSecret = null;
    private static boolean isJsonObject;

    public static String transform(String url, String jsonStr, int nBase){
        try{
            return transform(url,new JSONObject(jsonStr),nBase);
        }catch (Exception e){
            e.printStackTrace();
        }
        return transform(url,nBase);
    }

    public static String transform(String url, JSONObject jsonObject, int nBase){
        try{
            List<String> objVauleList = new ArrayList<String>();
            parseJsonObj(jsonObject,objVauleList);
            int sz = objVauleList.size();
            String[] objVauleArr = new String[sz];
            objVauleList.toArray(objVauleArr);
            objVauleList.clear();
            Arrays.sort(objVauleArr);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sz; i++)
                sb.append(objVauleArr[i]);
            return transformUrl(url, sb.toString(), nBase);
        }catch (Exception e){
            e.printStackTrace();
        }
        return transform(url,nBase);
    }

    private static void parseJsonObj(JSONObject obj, List<String> objVauleList) throws JSONException{
        JSONArray name=obj.names();
        int nLen = name.length();
        for (int i = 0; i < nLen; i++) {
            String key = name.getString(i);
            Object value = obj.get(key);
            if (value instanceof JSONObject) {
                ArrayList<String> tmpObjVauleList = new ArrayList<>();
                JSONObject objChlid = obj.getJSONObject(key);
                parseJsonObj(objChlid, tmpObjVauleList);
                Collections.sort(tmpObjVauleList);
                String str = getListValue(tmpObjVauleList);
                objVauleList.add(key + str);
            } else if (value instanceof JSONArray) {
                JSONArray tmpJSONArray = obj.getJSONArray(key);
                List<String> tmpArryList = new ArrayList<>();
                for (int j = 0; j < tmpJSONArray.length(); j++) {
                    if (!(tmpJSONArray.get(j) instanceof JSONObject)) { // 字符串、数字等元素取其值
                        tmpArryList.add(tmpJSONArray.getString(j));
                        continue;
                    }
                    ArrayList<String> tmpObjVauleList = new ArrayList<>();
                    JSONObject objChlid = tmpJSONArray.getJSONObject(j);
                    parseJsonObj(objChlid, tmpObjVauleList);
                    Collections.sort(tmpObjVauleList);
                    String str = getListValue(tmpObjVauleList);
                    tmpArryList.add(str);
                }
                objVauleList.add(key + getListValue(tmpArryList));
            } else {
                String str = obj.getString(key);
                objVauleList.add(key + str);
            }
        }
    }

    private static String getListValue(List<String> lstObjValue) {
        StringBuffer mStringBuffer = new StringBuffer();
        for (int i = 0; i < lstObjValue.size(); i++) {
            mStringBuffer.append(lstObjValue.get(i));
        }
        return mStringBuffer.toString();
    }

    public static String transform(String url, int nBase){
        return transformUrl(url, null, nBase);
    }

    private static String transformUrl(String url, String data, int nBase){
        if (null != url){
            try{
                String appUrl = getUrlAppendParam(url,"AppID="+appID);

                URL urlObject = new URL(appUrl);
                String host = urlObject.getAuthority();  //统一获取（含端口）
                String file = urlObject.getFile();
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                int nTT = nowSeconds + nBase;
                String signText = appSecret + file + (null == data ? "" : data) + nTT;
                //MD5加密
                String sign = StatUtils.Md5(signText);
                byte[] tmpBytes = intToBytes(nTT);
                byte[] reverseTT = new byte[4];
                for (int i = 0; i < tmpBytes.length; i++) {
                    reverseTT[tmpBytes.length - i - 1] = (byte) (((tmpBytes[i] & 0x000F) + 1) & 0x0F | (tmpBytes[i] & 0xF0) ^ 0xF0);
                }
                int TT = bytesToInt(reverseTT, 0);
                String newUrl = sign + "&TT=" + TT;
                newUrl = urlObject.getProtocol() +"://"+ host + file + "&Sign=" + newUrl;
                return newUrl;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String getUrlAppendParam(String url, String param){
        if (null != url) {
            if (!url.contains("?"+param) && !url.contains("&"+param)){
                if (-1 == url.lastIndexOf("?")){
                    url = url + "?" + param;
                }else{
                    url = url + "&" + param;
                }
            }
        }
        return url;
    }

    public static int bytesToInt(byte[] value, int offset) {
        return (((value[offset] & 0xff)) | ((value[offset + 1] & 0xff) << 8) | ((value[offset + 2] & 0xff) << 16) | ((value[offset + 3] & 0xff) << 24));
    }

    /**
     * int到byte[]，低位在前
     *
     * @param value 需要转换为byte数组的整型值。
     * @return byte数组
     */
    public static byte[] intToBytes(long value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }
}
