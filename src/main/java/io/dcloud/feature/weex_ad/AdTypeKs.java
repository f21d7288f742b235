/*
 * Renders Kuaishou ad objects inside an AdView and reports their events. renderingBind stores the
 * ad and its ids, clears the view, and for a KsFeedAd registers click, show and dislike callbacks
 * and adds the feed view inside a tall placeholder wrapper. execute then polls through
 * MessageHandler every 50 ms until the feed view measures at least 20 px, shrinks the wrapper and
 * passes that height to the Weex component. commitData sends show and click events on a ThreadPool
 * task.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.common.adapter.util.MessageHandler;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.dcloud.ADHandler;

import java.util.Map;

/**
 * 快手广告
 */
public class AdTypeKs implements IAdType, MessageHandler.IMessages {

    private static final String TAG = "AdTypeGdt";
    private AdView mAdView;
    private Context mContext;
    /**
     * Last bound ad, compared by reference in renderingBind, so binding the same object again does
     * nothing.
     */
    public Object mAdObject;
    private WXComponent mWXComponent;
    private String mAdpid;
    private int mAdWidth;
    private String mDclouAdpid;

    /**
     * All four height getters report 0 for Kuaishou ads, because the height is measured from the
     * rendered view in execute instead.
     */
    @Override
    public float getContentHeight(Context context, Object adObject, int adWidth) {
        return 0;
    }

    @Override
    public float getBottomHeight(Context context) {
        return 0;
    }

    @Override
    public float getTopHeight(Context context, Object adObject) {
        return 0;
    }

    @Override
    public float getTotalHeight(Context context, Object adObject, int adWidth) {
        return 0;
    }

    public IAdType renderingBind(Context context, AdView adView, Object adObject, Map props, int adWidth,
                                 WXComponent component) {
        // Same instance again: the existing views and listener stay as they are, and the feed view
        // is not added a second time.
        if (this.mAdObject == adObject) {
            return this;
        }
        mAdView = adView;
        mContext = context;
        mAdWidth = adWidth;
        this.mAdObject = adObject;
        mWXComponent = component;
        mAdpid = (String) props.get("adid_ad");
        mDclouAdpid = (String) props.get("adid_dcloud");
        // Runs before the type check, so a KsNativeAd leaves the AdView empty.
        adView.removeAllViews();
        if (this.mAdObject instanceof KsNativeAd) {
            // 原生广告不做处理
        } else if (this.mAdObject instanceof KsFeedAd) {
            ((KsFeedAd)this.mAdObject).setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // A click reports type 41 and a show reports 40, and commitData runs both off
                    // the calling thread.
                    commitData(41);
                }

                @Override
                public void onAdShow() {
                    commitData(40);
                    // Also passes the DCloud ad id and "ks" to AdSplashUtil's show counter.
                    AdSplashUtil.saveADShowCount(mDclouAdpid, "ks");
                }

                @Override
                public void onDislikeClicked() {
                    if (mAdView.mOnDislikeListener != null) {
                        // The dislike is forwarded with an empty result string, and only when the
                        // AdView has a listener set.
                        mAdView.mOnDislikeListener.onDislike("");
                    }
                }
            });
            View view = ((KsFeedAd) this.mAdObject).getFeedView(context);
            if (view != null) {
                // The wrapper starts 2000 px tall so the WRAP_CONTENT feed view has room to lay
                // out before its height is read. execute later switches the wrapper to
                // WRAP_CONTENT.
                LinearLayout.LayoutParams lpAd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000);
                LinearLayout linearLayout = new LinearLayout(mAdView.getContext());
                linearLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mAdView.addView(linearLayout, lpAd);
                times = 0;
                MessageHandler.sendMessage(this, 50L, view);
            }
        }

        return this;
    }

    /**
     * Retry counter for the height poll. It is reset for each feed view bound, so every new ad gets
     * its 10 retries.
     */
    int times = 0;

    @Override
    public void execute(Object pArgs) {
        if (pArgs instanceof View) {
            View view = ((View) pArgs);
            // Under 20 px counts as not laid out yet. After 10 retries, about 500 ms after the
            // first check, polling stops and no height is pushed to Weex.
            if (view.getHeight() < 20) {
                // 延时50ms调用
                if (times < 10) {
                    times++;
                    MessageHandler.sendMessage(this, 50L, pArgs);
                }
            } else {
                if (view.getParent() != null) {
                    try {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                        // Replaces the 2000 px placeholder so the wrapper shrinks to fit the feed
                        // view.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        parent.setLayoutParams(layoutParams);
                    } catch (Exception e) {
// 防止出现转换异常
                    }
                }
                // 计算算高
                WXBridgeManager.getInstance().setStyleHeight(mWXComponent.getInstanceId(), mWXComponent.getRef(), view.getHeight());
            }
        }
    }


    /**
     * 提交快手广告统计数据
     */
    private void commitData(final int type) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                // Reads appid and adid stored under ADHandler.AdTag and commits them together with
                // the Kuaishou SDK app id and both pids.
                String appID = SP.getBundleData(ADHandler.AdTag, "appid");
                String adID = SP.getBundleData(ADHandler.AdTag, "adid");
                TestUtil.PointTime.commitTid(mContext, appID, "76", adID, type, KsAdSDK.getAppId(), mAdpid, mDclouAdpid);
            }
        });
    }
}
