/*
 * Plugin actions that leave the web page. StartNativeAction reads ClassName, Data, Url, Title and
 * Id from the JSON params, starts the named CSIIActivity subclass with the non-empty values as
 * extras, and, when a callback exists, returns the result's Data extra to it.
 * StartSystemBrowserAction hands the params string to whatever app handles an ACTION_VIEW of that
 * URI.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.util.PluginParamsVerify;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIActivity;
import com.melvitix.framework.web.CSIIPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class CPAction extends CSIIPlugin {
    public static final String ClassName = "ClassName";
    public static final String TAG = "WebBridge-Action";

    public void StartNativeAction(final PluginEntity entity) {
        Activity appform = entity.getActivity();
        // If the activity does not pass the ActivityInterface check, the action does nothing.
        if (PluginParamsVerify.isActivityInterface(TAG, appform)) {
          final ActivityInterface activityInterface = (ActivityInterface) appform;
          String paramsString = entity.getParams().toString();
          // These defaults survive a JSON parse failure, so className stays empty, Class.forName
          // fails, and the second catch logs it.
          String className = "", data = "", url = "", title = "", id = "";
          try {
              JSONObject jsonObject = new JSONObject(paramsString);
            className = jsonObject.optString(ClassName);
            data = jsonObject.optString("Data");
            url = jsonObject.optString("Url");
            title = jsonObject.optString("Title");
            id = jsonObject.optString("Id");
          } catch (JSONException e) {
              WebLog.d(TAG,"js报文解析错误，错误信息："+e.getMessage());
          }
          try {
              // asSubclass throws ClassCastException when the named class is not a CSIIActivity;
              // the catch below logs both failures with the class name.
              Intent intent = new Intent().setClass(appform, Class.forName(className).asSubclass(CSIIActivity.class));
              // optString gives an empty string for missing keys, so only keys present with a
              // value become extras.
              if (data != null && !"".equals(data)) {
                intent.putExtra("Data", data);
              }
              if (url != null && !"".equals(url)) {
                intent.putExtra("Url", url);
              }
              if (title != null && !"".equals(title)) {
                intent.putExtra("Title", title);
              }
              if (id != null && !"".equals(id)) {
                intent.putExtra("Id", id);
              }
              // Without a callback there is no one to receive a result, so a plain start is
              // enough.
              if (entity.getCallback() == null) {
                appform.startActivity(intent);
              } else {
                  activityInterface.startActivityForResult(intent, new CallBackIntent() {
                      @Override
                      public void onResult(Intent data) {
                          String params = "";
                          if (data != null && data.getExtras() != null) {
                            params = data.getExtras().getString("Data");
                          }
                          // The callback fires only when the returned intent carries a non-empty
                          // Data extra; a cancelled screen returns nothing to the page.
                          if (params != null && !"".equals(params)) {
                            entity.getCallback().callback(params);
                          }
                      }
                  });
              }
          } catch (ClassNotFoundException | ClassCastException e) {
              WebLog.d(TAG,e.getClass().getSimpleName()+":"+className);
          }
        }
    }

    public void StartSystemBrowserAction(PluginEntity entity) {
        if(entity.getActivity()==null) {
            return;
        }
        Intent intent= new Intent(Intent.ACTION_VIEW);
        // The params string is used verbatim as the URI.
        intent.setData(Uri.parse(entity.getParams().toString()));
        entity.getActivity().startActivity(intent);
    }
}
