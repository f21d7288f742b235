/*
 * Keeps app settings in the private "app_config" SharedPreferences file, storing non-empty strings
 * through `DESUtils.encrypt` and reading them back through `DESUtils.decrypt`. Ints and booleans
 * are stored as plain values, and each setter writes synchronously with `commit`.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvitix.framework.util.DESUtils;

public class SharedPreUtil {

    public static final String SPConfig="app_config";
    public SharedPreferences preferences;

    public SharedPreUtil(Context context){
        preferences=context.getSharedPreferences(SPConfig,Context.MODE_PRIVATE);
    }

    public void setString(String key,String value){
        // An empty string is stored as is, which `getString` then returns without decrypting.
        if(value!=null && !"".equals(value)){
            value=DESUtils.encrypt(value);
        }
        preferences.edit().putString(key,value).commit();
    }
    public String getString(String key){
        // A missing key yields "", which skips decryption; any other value is assumed to have been
        // encrypted by `setString`.
        String result=preferences.getString(key,"");
        if(!"".equals(result)){
            result=DESUtils.decrypt(result);
        }
        return result;
    }
    public void setInt(String key,int value){
        preferences.edit().putInt(key,value).commit();
    }
    public int getInt(String key){
        // Returns -1 when the key was never set.
        return preferences.getInt(key,-1);
    }
    public boolean getState(String key){
        return preferences.getBoolean(key,false);
    }
    public void setState(String key,boolean value){
        preferences.edit().putBoolean(key,value).commit();
    }
    /**
     * Values written through this raw editor are not encrypted, yet `getString` will still try to
     * decrypt any non-empty string it reads.
     */
    public SharedPreferences.Editor getEdit(){
        return preferences.edit();
    }
}
