package com.taobao.weex.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * Stand-in for the Weex runtime's bridge. Of the native layout engine it keeps one job: a style height set
 * from Java becomes the layout height of the node's view.
 */
public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    /** Sets the height, in px, of the node {@code ref} of instance {@code instanceId}. */
    public void setStyleHeight(String instanceId, String ref, float height) {
        WXSDKInstance instance = WXSDKInstance.get(instanceId);
        WXComponent component = instance == null ? null : instance.getComponent(ref);
        View view = component == null ? null : component.getHostView();
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
        }
        lp.height = (int) height;
        view.setLayoutParams(lp);
    }
}
