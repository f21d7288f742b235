package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/** Keeps the call's CallbackContext and hands the call on to the two-argument execute. */
public abstract class BaseCordovaPlugin extends CordovaPlugin {

    protected CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before delegating so execute(action, args) can reply through it. Each call
        // replaces the previous context.
        mCallbackContext = callbackContext;
        return execute(action, args);
    }

    protected abstract boolean execute(String action, JSONArray args) throws JSONException;
}
