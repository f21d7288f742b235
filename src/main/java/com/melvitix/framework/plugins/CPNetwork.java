/*
 * Turns JavaScript network requests into NetWorkUtil calls and reports each outcome back as a JSON
 * string. Every public method reads Url and Params from the entity's params JSON and starts one
 * request on the NetWorkUtil instance for the WebView's activity. In the result callback it wraps
 * the response with initResult, using status 200 for success and 0 for error. Post and upload send
 * the params as JSON text, while get and the other post and download methods first flatten them
 * into a string map with JsonToMap; image download also turns a Bitmap result into a string before
 * wrapping it.
 */
package com.melvitix.framework.plugins;

import android.graphics.Bitmap;

import com.melvitix.core.util.FormatTools;
import com.melvitix.core.util.LogUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: CPNetwork.java</p>
 * <p>Description: 获取网络请求</p>
 */
public class CPNetwork extends CSIIPlugin {


    private static final String TAG="CPNetwork";

    public static String ClassName = "";

    /**
     * Copies each top-level key of the JavaScript params into a String map, turning every value
     * into its string form; a null input gives an empty map, so callers can pass possibly null
     * params directly.
     */
    private Map<String,String> JsonToMap(JSONObject params){
        Map<String,String> paramsMap = new HashMap<String,String>();
        //将js传递的json参数转化为map
        if(params == null){
            return paramsMap;
        }
        try{
            Iterator it = params.keys();
            while(it.hasNext()){
                String key = it.next().toString();
                // Values go through toString, so {"n":1,"o":{"a":2}} maps n to "1" and o to the
                // text {"a":2}; nested objects travel as JSON text.
                paramsMap.put(key, params.get(key).toString());
            }
        }catch (Exception ex){
            LogUtil.e(TAG,"Josn转Map失败！json："+params.toString());
            LogUtil.e(TAG,ex.getMessage());
            // On any failure the whole result becomes null rather than a partial map, and that
            // null is what the caller passes on.
            paramsMap = null;
        }
        return paramsMap;
    }

    /**
     * Builds the reply JSON for JavaScript from a status and a response body. The body is embedded
     * as an object when it parses as a JSON object and as a plain string otherwise: (200,
     * {"ok":true}) gives {"status":200,"data":{"ok":true}}, while (0, timeout) gives
     * {"status":0,"data":"timeout"}.
     */
    private String initResult(int status,String result){
        JSONObject object = new JSONObject();
        JSONObject json = null;
        boolean isJson = false;
        // The parse is only a probe; a JSONException just leaves isJson false.
        try{
            json = new JSONObject(result);
            isJson = true;
        }catch (JSONException ex){
            //转换失败说明不是json格式
        }
        try{
            object.put("status",status);
            if (isJson) {
                object.put("data",json);
            }else{
                object.put("data",result);
            }
        }catch (JSONException ex){
            //不可能发生
        }
        return object.toString();
    }

    /**
     * Posts the Params object as JSON text, sending {} when Params is absent, empty or could not
     * be parsed.
     */
    public void RequestPostForString(final PluginEntity entity) {

        String url="";
        JSONObject params=null;
        try {
            // Params may arrive as a nested object or as a JSON string, because optString returns
            // the text of either and it is parsed again below.
            JSONObject json = new JSONObject(entity.getParams().toString());
            url = json.optString("Url");
            String paramsString=json.optString("Params");
            // optString yields an empty string for a missing key, so params stays null and no
            // parse is attempted.
            if(!"".equals(paramsString)){
                params=new JSONObject(paramsString);
            }
			LogUtil.d(TAG,"RequestPostForString:params:"+params);
        } catch (JSONException ex) {
            LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            LogUtil.e(TAG, ex.getMessage());
        }
        // The callback fires only when JavaScript supplied one, and the result is cast to String,
        // so NetWorkUtil must report text here.
        NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestPost(url, 3, params != null ? params.toString() : "{}",new NetWorkUtil.ResultCallBack(){
            @Override
            public void onSuccess(Object result) {
                if(entity.getCallback()!=null) {
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object result) {
                if(entity.getCallback()!=null) {
                    if(result!=null){
                        entity.getCallback().callback(initResult(0, (String) result));
                    }else{
                        // A null error result is replaced by a fixed failure message, so
                        // JavaScript still receives a message in data.
                        entity.getCallback().callback(initResult(0, "请求失败!"));
                    }
                }
            }
        });
    }


    /**
     * Same parsing as RequestPostForString, but the params are sent as the string map built by
     * JsonToMap instead of as JSON text.
     */
    public void RequestPostFormForString(final PluginEntity entity) {

        String url="";
        JSONObject params=null;
        try {
            JSONObject json = new JSONObject(entity.getParams().toString());
            url = json.optString("Url");
            String paramsString=json.optString("Params");
            if(!"".equals(paramsString)){
                params=new JSONObject(paramsString);
            }
            LogUtil.d(TAG,"RequestPostForString:params:"+params);
        } catch (JSONException ex) {
            LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            LogUtil.e(TAG, ex.getMessage());
        }

        // JsonToMap(null) returns an empty map, so a request without Params still passes a
        // non-null map.
        NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestPost(url, 3, JsonToMap(params),new NetWorkUtil.ResultCallBack(){
            @Override
            public void onSuccess(Object result) {
                if(entity.getCallback()!=null) {
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object result) {
                if(entity.getCallback()!=null) {
                    if(result!=null){
                        entity.getCallback().callback(initResult(0, (String) result));
                    }else{
                        entity.getCallback().callback(initResult(0, "请求失败!"));
                    }
                }
            }
        });
    }

    /**
     * Sends a GET through requestGet with the params flattened by JsonToMap; replies are wrapped
     * as in the post methods.
     */
    public void RequestGetForString(final PluginEntity entity) {
        String url="";
        JSONObject params=null;
        try {
            JSONObject json = new JSONObject(entity.getParams().toString());
            url = json.optString("Url");
            String paramsString=json.optString("Params");
            if(!"".equals(paramsString)){
                params=new JSONObject(paramsString);
            }


            LogUtil.d(TAG,"RequestGetForString:params:"+params);
        } catch (JSONException ex) {
            LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            LogUtil.e(TAG, ex.getMessage());
        }
        NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestGet(url, 4, JsonToMap(params),new NetWorkUtil.ResultCallBack(){
            @Override
            public void onSuccess(Object result) {
                if(entity.getCallback()!=null) {
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object result) {
                if(entity.getCallback()!=null) {
                    if(result!=null){
                        entity.getCallback().callback(initResult(0, (String) result));
                    }else{
                        entity.getCallback().callback(initResult(0, "请求失败!"));
                    }
                }
            }
        });
    }


    /**
     * Fetches an image with the flattened params and returns it to JavaScript as a string in data.
     */
    public void RequestImageForDownload(final PluginEntity entity) {
        String url="";
        JSONObject params=null;
        try {
            JSONObject json = new JSONObject(entity.getParams().toString());
            url = json.optString("Url");
            String paramsString=json.optString("Params");
            if(!"".equals(paramsString)){
                params=new JSONObject(paramsString);
            }
            LogUtil.d(TAG,"RequestImageForDownload:params:"+params);
        } catch (JSONException ex) {
            LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            LogUtil.e(TAG, ex.getMessage());
        }
        NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestImageDownload(url, 5, JsonToMap(params),new NetWorkUtil.ResultCallBack(){
            @Override
            public void onSuccess(Object result) {
                // Only a non-null Bitmap result is converted and reported; the converted string is
                // not a JSON object, so initResult stores it as plain text in data.
                if(result!=null && result instanceof Bitmap) {
                    String base64 = FormatTools.getInstance().bitmaptoString((Bitmap)result);
                    if (entity.getCallback() != null) {
                        entity.getCallback().callback(initResult(200, base64));
                    }
                }
            }
            @Override
            public void onError(Object result) {
                if(entity.getCallback()!=null) {
                    // Same fallback as the other methods, written as a conditional: a null error
                    // result gives the fixed failure message.
                    entity.getCallback().callback(initResult(0, result != null ? (String) result : "请求失败!"));
                }
            }
        });
    }


    /**
     * Posts the Params object as JSON text like RequestPostForString, but passes a different
     * integer to requestPost and logs under its own name.
     */
    public void RequestImageForUpload(final PluginEntity entity) {
        String url="";
        JSONObject params=null;
        try {
            JSONObject json = new JSONObject(entity.getParams().toString());
            url = json.optString("Url");
            String paramsString=json.optString("Params");
            if(!"".equals(paramsString)){
                params=new JSONObject(paramsString);
            }
            LogUtil.d(TAG,"RequestImageForUpload:params:"+params);
        } catch (JSONException ex) {
            LogUtil.e(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            LogUtil.e(TAG, ex.getMessage());
        }

        NetWorkUtil.getInstance(entity.getWebView().getActivity()).requestPost(url, 6, params != null ? params.toString() : "{}",new NetWorkUtil.ResultCallBack(){
            @Override
            public void onSuccess(Object result) {
                if(entity.getCallback()!=null) {
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object result) {
                if(entity.getCallback()!=null) {
                    entity.getCallback().callback(initResult(0, result != null ? (String) result : "请求失败!"));
                }
            }
        });



    }
}
