/*
 * Lets JavaScript show or hide the back button and set the title through the WebView's UI
 * interface. Each method acts only when getWebView().getUiInterface() is non-null, and then
 * answers any callback with an empty string; otherwise it does nothing.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;

import com.melvitix.core.interf.UIInterface;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>Title: CPUIRefresh.java</p>
 * <p>Description: 界面刷新控制</p>
 */
public class CPUIRefresh extends CSIIPlugin {


    private static final String TAG="CPUIRefresh";

	/**
	 * For a non-null activity, isAssignableFrom on the runtime class gives the same answer as an
	 * instanceof UIInterface check.
	 */
	private static boolean isUIInterface(Activity activity){

		if(UIInterface.class.isAssignableFrom(activity.getClass())){
			return true;
		}else{
			return false;
		}
	}
	

    public void ShowBackButton(PluginEntity entity) {

        Activity activity = entity.getActivity();
		
        if(isUIInterface(activity)){

            UIInterface uiInterface = (UIInterface)activity;
        }

        // The button change goes through the WebView's UI interface, not the activity, so this
        // null check decides whether anything happens.
        if(entity.getWebView().getUiInterface() != null){

            entity.getWebView().getUiInterface().ShowBackButton();
            if(entity.getCallback() != null){

                entity.getCallback().callback("");
            }
        }

    }

    public void HideBackButton(PluginEntity entity) {


        Activity activity = entity.getActivity();

        if(isUIInterface(activity)){

            UIInterface uiInterface = (UIInterface)activity;
        }

        if(entity.getWebView().getUiInterface() != null){

            entity.getWebView().getUiInterface().HideBackButton();
            if(entity.getCallback() != null){

                entity.getCallback().callback("");
            }
        }
    }

    public void SetTitle(PluginEntity entity) {
        Activity activity = entity.getActivity();
        if(isUIInterface(activity)){
            UIInterface uiInterface = (UIInterface)activity;
        }

        if(entity.getWebView().getUiInterface() != null){
            // The params' string form is used as the title text as it stands, with no JSON
            // parsing.
            entity.getWebView().getUiInterface().SetTitle(entity.getParams().toString());
            if(entity.getCallback() != null){
                entity.getCallback().callback("");
            }
        }
    }
}
