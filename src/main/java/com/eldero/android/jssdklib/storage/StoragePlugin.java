/*
 * Exposes key/value storage and field-by-field AES text encryption to the web layer as a Cordova
 * plugin. execute first checks the global device-capability flag, then dispatches on the action
 * name, reading arguments by position from the JSON array. The three storage actions share one
 * private SharedPreferences file named by FILE_NAME, so a value written by setItem is what getItem
 * and removeItem later see. encrypt and decrypt use the same fixed key and IV, so the output of
 * one is meant as the input to the other.
 */
package com.eldero.android.jssdklib.storage;

import android.content.Context;

import com.eldero.android.utils.Constant;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.ToastUtils;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoragePlugin extends CordovaPlugin {
    /**
     * Every storage action opens this same preferences name with MODE_PRIVATE, so the data is
     * readable only by this app.
     */
    private final String FILE_NAME = "jssdk_sp";
    /**
     * Key and IV are passed as strings to EncryptUtils in both directions; changing either makes
     * values encrypted earlier impossible to decrypt here.
     */
    private final String AES_KEY = "AES_KEY_16_BYTES";
    private final String AES_IV = "AES_IV_16_BYTES!";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // When the flag is off, the call only shows a toast and returns true, so the JavaScript
        // callback gets neither success nor error.
        if(!Constant.GOT_DEVICE_PLUGIN) {
            ToastUtils.showShort("设备能力组件未被开启");
            return true;
        }
        if ("setItem".endsWith(action)) {
            // getString throws JSONException when an argument is missing, and that exception
            // propagates out of execute.
            setItem(args.getString(0), args.getString(1), callbackContext);
        } else if ("getItem".endsWith(action)) {
            getItem(args.getString(0), callbackContext);
        } else if ("removeItem".endsWith(action)) {
            removeItem(args.getString(0), callbackContext);
        } else if ("encrypt".endsWith(action)) {
            // optJSONObject yields null when the first argument is absent or not an object, and
            // encrypt or decrypt then fails inside its try block.
            encrypt(args.optJSONObject(0), callbackContext);
        } else if ("decrypt".endsWith(action)) {
            decrypt(args.optJSONObject(0), callbackContext);
        }
        // Unknown actions also return true without answering the callback.
        return true;
    }

    /**
     * 保存本地数据
     * @param key
     * @param value
     * @param callbackContext
     */
    private void setItem(String key, String value, CallbackContext callbackContext) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getItem right after this already sees the new value.
        cordova.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
        callbackContext.success("保存成功");
    }

    /**
     * 读取本地数据
     * @param key
     * @param callbackContext
     */
    private void getItem(String key, CallbackContext callbackContext) {
        // A missing key yields the empty string rather than null, so callers can't tell an absent
        // key from a stored empty value.
        String result = cordova.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
        callbackContext.success(result);
    }

    /**
     * 删除本地数据
     * @param key
     * @param callbackContext
     */
    private void removeItem(String key, CallbackContext callbackContext) {
        cordova.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .apply();
        callbackContext.success("删除成功");
    }

    /**
     * AES加密
     * @param jsonObject
     * @param callbackContext
     */
    private void encrypt(JSONObject jsonObject, CallbackContext callbackContext) {
        try {
            // Builds a new object with the same keys, each value replaced by its AES ciphertext in
            // Base64; for example {"a":"1"} becomes {"a":"<base64 text>"}.
            JSONObject jsonObjectAES128 = new JSONObject();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                jsonObjectAES128.put(key, EncryptUtils.encryptAES2Base64(jsonObject.getString(key), AES_KEY, AES_IV));
            }
            callbackContext.success(jsonObjectAES128);
        }catch (Exception e){
            // Any failure, including a null argument, is only printed and no callback result is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * AES解密
     * @param jsonObject
     * @param callbackContext
     */
    private void decrypt(JSONObject jsonObject, CallbackContext callbackContext) {
        try {
            JSONObject jsonObjectAES128 = new JSONObject();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                // Each value must be Base64 ciphertext made with the same key and IV; the keys
                // pass through unchanged.
                jsonObjectAES128.put(key, EncryptUtils.decryptBase64AES(jsonObject.getString(key), AES_KEY, AES_IV));
            }
            callbackContext.success(jsonObjectAES128);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
