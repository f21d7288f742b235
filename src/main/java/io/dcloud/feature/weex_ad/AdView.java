/*
 * A LinearLayout that hosts one ad at a time and hands rendering to a per-network IAdType handler
 * kept in mIAdType. renderingBind checks which ad SDKs are on the classpath and picks the handler
 * that matches the ad object's class. It reuses the current handler when that handler is already
 * of the right class, otherwise it creates a new one, and it then stores whatever the handler's
 * renderingBind returns. Handlers reach back into this view to add their children and to call
 * mOnDislikeListener, which setOnDislikeListener sets.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

/**
 * 广告自定义组件
 */
public class AdView extends LinearLayout {


    public IAdType mIAdType;

    /**
     * Package-visible so that handlers such as AdTypeKs can call it on a dislike. AdTypeKs checks
     * it for null first.
     */
    protected OnDislikeListener mOnDislikeListener;
    private Context mContext;

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 内边距始终为0
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Declared final and ignoring its arguments, so neither subclasses nor callers can give
        // the ad an inset.
        super.setPadding(0, 0, 0, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
    }


    /**
     * 绑定数据
     *
     * @param adWidth 广告宽度
     */
    public void renderingBind(Object adObject, Map props, int adWidth, WXComponent component) {
        // Each flag is set only if Class.forName finds that SDK's class. Throwable is caught, so a
        // missing SDK just leaves its flag false.
        boolean isSupportTorch = false;
        boolean isSupportCSJ = false;
        boolean isSupportGdt = false;
        boolean isSupportKwad = false;
        try {
            Class.forName("com.ak.torch.core.ad.TorchSemiNativeAd");
            isSupportTorch = true;
        } catch (Throwable t) {
        }
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTFeedAd");
            isSupportCSJ = true;
        } catch (Throwable t) {
        }
        try {
            Class.forName("com.qq.e.ads.nativ.NativeUnifiedADData");
            isSupportGdt = true;
        } catch (Throwable t) {
        }
        try {
            Class.forName("com.kwad.sdk.api.KsFeedAd");
            isSupportKwad = true;
        } catch (Throwable t) {
        }

        // The flag is tested first, so the && short-circuits and the instanceof against a missing
        // SDK class never runs. The checks go in the order CSJ, 360, GDT, Kuaishou. An object that
        // matches none of them leaves mIAdType and the children unchanged.
        if (isSupportCSJ && (adObject instanceof TTFeedAd || adObject instanceof TTNativeExpressAd)) {
            AdTypeCsj iAdType;
            if (this.mIAdType == null || this.mIAdType instanceof AdType360 || this.mIAdType instanceof AdTypeGdt || this.mIAdType instanceof AdTypeKs) {
                // A GDT handler that is being replaced is destroyed first, while handlers of the
                // other types are simply dropped.
                if (this.mIAdType instanceof AdTypeGdt) {
                    ((AdTypeGdt) this.mIAdType).destroy();
                }
                iAdType = new AdTypeCsj();
            } else {
                iAdType = (AdTypeCsj) this.mIAdType;
            }
            // The handler's return value becomes the current handler, so the next call can reuse
            // it.
            this.mIAdType = iAdType.renderingBind(mContext, this, adObject, props, adWidth, component);
        } else if (isSupportTorch && (adObject instanceof TorchSemiNativeAd || adObject instanceof TorchExpressAd)) {
            AdType360 iAdType360;
            if (this.mIAdType == null || this.mIAdType instanceof AdTypeCsj || this.mIAdType instanceof AdTypeGdt || this.mIAdType instanceof AdTypeKs) {
                if (this.mIAdType instanceof AdTypeGdt) {
                    ((AdTypeGdt) this.mIAdType).destroy();
                }
                iAdType360 = new AdType360();
            } else {
                iAdType360 = (AdType360) this.mIAdType;
            }
            this.mIAdType = iAdType360.renderingBind(mContext, this, adObject, props, adWidth, component);

        } else if (isSupportGdt && (adObject instanceof NativeUnifiedADData || adObject instanceof NativeExpressADView)) {
            AdTypeGdt iAdType;
            if (this.mIAdType == null || this.mIAdType instanceof AdType360 || this.mIAdType instanceof AdTypeCsj || this.mIAdType instanceof AdTypeKs) {
                // No destroy here: a GDT handler is the only kind that gets destroyed, and this
                // branch keeps it when it is already GDT.
                iAdType = new AdTypeGdt();
            } else {
                iAdType = (AdTypeGdt) this.mIAdType;
            }
            this.mIAdType = iAdType.renderingBind(mContext, this, adObject, props, adWidth, component);

        } else if (isSupportKwad && (adObject instanceof KsFeedAd || adObject instanceof KsNativeAd)) {
            AdTypeKs iAdType;
            // For example, a GDT handler followed by a KsFeedAd: this branch destroys the GDT
            // handler and binds a new AdTypeKs.
            if (this.mIAdType == null || this.mIAdType instanceof AdType360 || this.mIAdType instanceof AdTypeCsj || this.mIAdType instanceof AdTypeGdt) {
                if (this.mIAdType instanceof AdTypeGdt) {
                    ((AdTypeGdt) this.mIAdType).destroy();
                }
                iAdType = new AdTypeKs();
            } else {
                iAdType = (AdTypeKs) this.mIAdType;
            }
            this.mIAdType = iAdType.renderingBind(mContext, this, adObject, props, adWidth, component);
        }
    }

    /**
     * 监听不喜欢事件
     */
    public void setOnDislikeListener(AdView.OnDislikeListener listener) {
        this.mOnDislikeListener = listener;
    }

    /**
     * Callback the handlers use for a dislike. The string is whatever result the handler passes,
     * such as the empty string from AdTypeKs.
     */
    interface OnDislikeListener {
        void onDislike(String dislikeResult);
    }
}
