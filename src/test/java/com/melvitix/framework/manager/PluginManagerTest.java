package com.melvitix.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;

import com.melvitix.framework.callback.PluginCallBack;
import com.melvitix.framework.core.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void nativeCallRunsPluginActionOnTheActivity() {
        Page.HostActivity activity = Robolectric.buildActivity(Page.HostActivity.class).setup().get();
        Dialog mask = new Dialog(activity);
        // CPMask's ShowMask and HideMask act on this dialog.
        activity.setMaskDialog(mask);
        final List<Object> results = new ArrayList<>();
        final List<String> failures = new ArrayList<>();
        PluginCallBack callBack = new PluginCallBack() {
            @Override
            public void onResult(Object jsonRst) {
                results.add(jsonRst);
            }

            @Override
            public void onField(String name) {
                failures.add(name);
            }
        };
        PluginManager.getInstance().callHandler(activity, "CPMask", "ShowMask", "", callBack);
        // Plugin actions reach the activity through the main looper, so idle before checking.
        shadowMainLooper().idle();
        assertTrue(mask.isShowing());
        PluginManager.getInstance().callHandler(activity, "CPMask", "HideMask", "", callBack);
        shadowMainLooper().idle();
        assertFalse(mask.isShowing());
        // Each of the two actions reports exactly one result.
        assertEquals(2, results.size());
        // An unknown plugin is reported through onField at once, with no idle needed.
        PluginManager.getInstance().callHandler(activity, "CPNoSuchPlugin", "Run", "", callBack);
        assertEquals(1, failures.size());
    }
}
