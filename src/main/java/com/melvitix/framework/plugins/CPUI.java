package com.melvitix.framework.plugins;

import android.app.Activity;
import android.content.Intent;

import com.melvitix.core.control.MainActivity;
import com.melvitix.core.util.Constant;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.melvitix.framework.web.CSIIWebView;

/**
 * Opens the app's main screen once start-up has finished.
 */
public class CPUI extends CSIIPlugin {
    /** The home page, under the server address. */
    public static final String HomePage = "index.html";

    public void StartUI(PluginEntity entity) {
        Activity activity = entity.getActivity();
        // Without an activity, nothing starts and the callback is not called.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // The prefix is used as it is, so Constant.Ip must end with a slash.
        intent.putExtra(CSIIWebView.ActionUrl, Constant.Ip + HomePage);
        // Id "Home" makes back on MainActivity exit the app once the page has no history.
        intent.putExtra(CSIIWebView.ActionId, "Home");
        activity.startActivity(intent);
        if (entity.getCallback() != null) {
            // Answered with an empty string once the screen has been started.
            entity.getCallback().callback("");
        }
    }
}
