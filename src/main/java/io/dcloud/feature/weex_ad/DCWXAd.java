package io.dcloud.feature.weex_ad;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad component ("u-ad" / "ad"): hosts an {@link AdView}. Its attributes hold the ids "adid_ad" and
 * "adid_dcloud"; the property "data" is the ad object the host's loader got, drawn at the page width. A dislike
 * or close reaches the page as the event "dislike" with its "reason".
 */
public class DCWXAd extends WXComponent<AdView> {

    public DCWXAd(WXSDKInstance instance, String ref, Map<String, Object> attrs) {
        super(instance, ref, attrs);
    }

    @Override
    protected AdView initComponentHostView(Context context) {
        AdView adView = new AdView(context);
        adView.setOnDislikeListener(new AdView.OnDislikeListener() {
            @Override
            public void onDislike(String dislikeResult) {
                Map<String, Object> params = new HashMap<>();
                params.put("reason", dislikeResult);
                fireEvent("dislike", params);
            }
        });
        return adView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Only "data" is handled here; every other property goes to the default handling.
        if (!"data".equals(key)) {
            return super.setProperty(key, param);
        }
        // Draws at the instance's Weex width. Returning true marks the property as handled.
        getHostView().renderingBind(param, getAttrs(), getInstance().getWeexWidth(), this);
        return true;
    }

    @Override
    public void destroy() {
        // Only a GDT renderer is released here.
        if (getHostView().mIAdType instanceof AdTypeGdt) {
            ((AdTypeGdt) getHostView().mIAdType).destroy();
        }
    }
}
