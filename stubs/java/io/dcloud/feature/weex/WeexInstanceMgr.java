package io.dcloud.feature.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.common.adapter.util.Logger;

/** Stand-in for the uni-app runtime's Weex manager: components added by name become page tags of that name. */
public class WeexInstanceMgr {
    private static final WeexInstanceMgr INSTANCE = new WeexInstanceMgr();

    public static WeexInstanceMgr self() {
        return INSTANCE;
    }

    public void addComponentByName(String name, Class<? extends WXComponent> clazz) {
        try {
            WXSDKEngine.registerComponent(name, clazz);
        } catch (WXException e) {
            Logger.d("WeexInstanceMgr", e.getMessage());
        }
    }
}
