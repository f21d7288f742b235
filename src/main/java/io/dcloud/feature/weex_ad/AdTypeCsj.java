/*
 * Renders one ad object from the ad SDK into an AdView for a Weex component and reports what the
 * user does with it. renderingBind is the entry point. It handles two kinds of ad. A self-rendered
 * feed ad is inflated into one of four layouts chosen by image mode, filled with text and images,
 * and added at once. An express template ad is rendered by the SDK and added only when rendering
 * succeeds. Both paths share one download listener that updates the button text and forwards
 * numeric statuses to a JS callback, once setDownloadListener has been called.
 */
package io.dcloud.feature.weex_ad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.ad.AdSplashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTypeCsj implements IAdType {
    /**
     * The ad currently bound. renderingBind compares it by identity, so binding the same object
     * again changes nothing.
     */
    public Object mAdObject;
    private final String TAG = "AdTypeCsj";
    private AdView mAdView;
    private Context mContext;
    /**
     * Width passed to renderingBind. getContentHeight uses it to size the image or video area of
     * feed layouts.
     */
    private int mAdWidth;

    /**
     * The feed-layout views below are set only by the bind* methods. On the express path they stay
     * null, which is why the download listener null-checks mTvBtnText.
     */
    private RelativeLayout mAdRootView;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvBtnText;
    private ImageView mImageView;
    private WXComponent mWXComponent;
    /**
     * Read from the "adid_ad" and "adid_dcloud" attributes. They are sent with every show and
     * click report.
     */
    private String mAdpid;
    private String mDclouAdpid;

    @Override
    public IAdType renderingBind(Context context, AdView adView, Object pAdObject, Map pAttributes, int pAdWidth, WXComponent pWXComponent) {
        // A repeated call with the same ad object skips all rebinding and just returns this, so
        // views are not added twice. A new object replaces every field first, because the render
        // methods read them from the fields.
        if (mAdObject != pAdObject) {
            mAdView = adView;
            mContext = context;
            mAdObject = pAdObject;
            mAdWidth = pAdWidth;
            mWXComponent = pWXComponent;
            mAdpid = (String) pAttributes.get("adid_ad");
            mDclouAdpid = (String) pAttributes.get("adid_dcloud");
            // Clears the previous ad's views before the new one is attached. If the object is
            // neither ad type, the view is left empty.
            adView.removeAllViews();

            if (pAdObject instanceof TTFeedAd) {
                renderByType();
            } else if (pAdObject instanceof TTNativeExpressAd) {
                addExpressAdView();
            }
        }
        return this;
    }

    /**
     * 模版广告布局
     */
    private void addExpressAdView() {
        // The listener is set before render() so that onRenderSuccess cannot be missed. The
        // express view is added only on success; onRenderFail only logs, leaving mAdView empty.
        final TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) mAdObject;
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.d("AdTypeCsj", "广告被点击");
                // 广告数据上报-点击
                PlatformUtil.invokeMethod("io.dcloud.feature.ad.csj.ADCsjFlowView", "commitExpressData", null, new Class[]{Context.class, Integer.class, String.class, String.class}, new Object[]{mContext, 41, mAdpid, mDclouAdpid});
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.d("AdTypeCsj", "广告展示 "+view.getHeight());
                // 广告数据上报-广告展示
                PlatformUtil.invokeMethod("io.dcloud.feature.ad.csj.ADCsjFlowView", "commitExpressData", null, new Class[]{Context.class, Integer.class, String.class, String.class}, new Object[]{mContext, 40, mAdpid, mDclouAdpid});
                AdSplashUtil.saveADShowCount(mDclouAdpid, "csj");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.d("AdTypeCsj", "广告展示失败 " + msg + " code:" + code);
            }

            /**
             * 广告渲染成功布局大小会变化 需要重新修改控件高度
             * @param view view
             * @param width float 模版view测量的宽
             * @param height float 模版view测量的高
             */
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.d("AdTypeCsj", "渲染成功1 "+height);
                Logger.d("AdTypeCsj", "渲染成功2 "+view.getHeight());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Added here rather than in addExpressAdView because the express view has its
                // final size only after rendering.
                mAdView.addView(ttNativeExpressAd.getExpressAdView(), layoutParams);
                ttNativeExpressAd.setDownloadListener(ttAppDownloadListener);
                // Pushes the rendered height to the Weex component so its box matches the ad. The
                // height is scaled by display density; for example, 150 × 3.0 gives 450.
                WXBridgeManager.getInstance().setStyleHeight(mWXComponent.getInstanceId(), mWXComponent.getRef(), height * mContext.getResources().getDisplayMetrics().density);
            }
        });
        ttNativeExpressAd.render();
        // The dislike callback casts mContext to Activity, so the express path needs an Activity
        // context.
        bindDislike(ttNativeExpressAd);
    }

    /**
     * 信息流自渲染广告布局
     */
    private void renderByType() {
        TTFeedAd adObject = (TTFeedAd) mAdObject;
        // Set before the layout is bound; until a layout exists, the listener's null check skips
        // the button text.
        adObject.setDownloadListener(ttAppDownloadListener);
        // 2 小图, 3 大图, 4 组图, 5 视频, 其他按大图
        switch (adObject.getImageMode()) {
            case 2:
                bindSmallImageAd();
                break;
            case 3:
            default:
                bindLargeImageAd();
                break;
            case 4:
                bindGroupImageAd();
                break;
            case 5:
                bindVideoImageAd();
                break;
        }
        // 4 为下载类广告，按钮文字由下载状态决定
        if (adObject.getInteractionType() != 4) {
            // Every image mode has bound a layout above, so mTvBtnText is set when this line runs.
            mTvBtnText.setText(adObject.getButtonText());
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Logger.d("adadad", "renderingBind inner 4 ");
        // mAdRootView was inflated with no parent, so the layout params given here decide its
        // width and height inside mAdView.
        mAdView.addView(mAdRootView, layoutParams);
    }

    /**
     * 绑定大图广告
     */
    private void bindLargeImageAd() {
        TTFeedAd adObject = (TTFeedAd) mAdObject;
        // Each bind method inflates a new root and reassigns the shared view fields, so the
        // previous ad's views are not reused.
        mAdRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_base_large_pic"), null);
        //绑定数据，前面是对应的控件，后面是来源数据对应的字段
        mImageView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        //可点击的视图
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mTvBtnText);
        clickViewList.add(mAdRootView);

        mTvTitle.setText(adObject.getTitle());
        mTvDesc.setText(adObject.getDescription());
        // The cast needs the image view's direct parent in this layout resource to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mImageView.getLayoutParams());
        float contentHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        // The cast truncates the height, so a content height of 337.8 becomes 337 pixels.
        params.height = (int) contentHeight;
        mImageView.setLayoutParams(params);
        // Only the first image is shown. A missing list, a null entry or an invalid image leaves
        // the ImageView without content.
        if (adObject.getImageList() != null && !adObject.getImageList().isEmpty()) {
            TTImage image = adObject.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(mImageView);
            }
        }

        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        registerViewForInteraction(mAdRootView, clickViewList, clickViewList);
    }

    /**
     * 绑定小图广告
     */
    private void bindSmallImageAd() {
        TTFeedAd adObject = (TTFeedAd) mAdObject;
        // The same view ids as the large layout are used, but against the small-image layout
        // resource.
        mAdRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_base_small_pic"), null);
        //绑定数据，前面是对应的控件，后面是来源数据对应的字段
        mImageView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        //可点击的视图
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mTvBtnText);
        clickViewList.add(mAdRootView);

        mTvTitle.setText(adObject.getTitle());
        mTvDesc.setText(adObject.getDescription());
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mImageView.getLayoutParams());
        float contentHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        params.height = (int) contentHeight;
        mImageView.setLayoutParams(params);
        if (adObject.getImageList() != null && !adObject.getImageList().isEmpty()) {
            TTImage image = adObject.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(mImageView);
            }
        }

        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        registerViewForInteraction(mAdRootView, clickViewList, clickViewList);
    }

    /**
     * 绑定组图广告
     */
    private void bindGroupImageAd() {
        TTFeedAd adObject = (TTFeedAd) mAdObject;
        mAdRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_base_group_pic"), null);
        //绑定数据，前面是对应的控件，后面是来源数据对应的字段
        ImageView image1 = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image1"));
        ImageView image2 = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image2"));
        ImageView image3View = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image3"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        //可点击的视图
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mTvBtnText);
        clickViewList.add(mAdRootView);

        mTvTitle.setText(adObject.getTitle());
        mTvDesc.setText(adObject.getDescription());
        // Only the third image view gets the computed content height.
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) image3View.getLayoutParams());
        float contentHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        params.height = (int) contentHeight;
        image3View.setLayoutParams(params);
        // Images are matched to views by position 0, 1 and 2. Each is loaded only if it is
        // non-null and valid.
        if (adObject.getImageList() != null && !adObject.getImageList().isEmpty()) {
            TTImage image1Data = adObject.getImageList().get(0);
            if (image1Data != null && image1Data.isValid()) {
                Glide.with(mContext).load(image1Data.getImageUrl()).into(image1);
            }
            TTImage image2Data = adObject.getImageList().get(1);
            if (image2Data != null && image2Data.isValid()) {
                Glide.with(mContext).load(image2Data.getImageUrl()).into(image2);
            }
            TTImage image3Data = adObject.getImageList().get(2);
            if (image3Data != null && image3Data.isValid()) {
                Glide.with(mContext).load(image3Data.getImageUrl()).into(image3View);
            }
        }

        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        registerViewForInteraction(mAdRootView, clickViewList, clickViewList);
    }

    /**
     * 绑定视频广告
     */
    private void bindVideoImageAd() {
        TTFeedAd adObject = (TTFeedAd) mAdObject;
        mAdRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_base_large_video"), null);
        //绑定数据，前面是对应的控件，后面是来源数据对应的字段
        ViewGroup viewGroup = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_video"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        //可点击的视图
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mTvBtnText);
        clickViewList.add(mAdRootView);

        mTvTitle.setText(adObject.getTitle());
        mTvDesc.setText(adObject.getDescription());
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) viewGroup.getLayoutParams());
        float contentHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        params.height = (int) contentHeight;
        viewGroup.setLayoutParams(params);
        // The SDK supplies the video view. It is attached only when it has no parent, so a view
        // still hosted elsewhere is not moved, and the container is emptied first so that only one
        // video view is present.
        View videoView = adObject.getAdView();
        if (videoView != null && videoView.getParent() == null) {
            viewGroup.removeAllViews();
            viewGroup.addView(videoView);
        }

        //可以被点击的view, 也可以把convertView放进去意味item可被点击
        registerViewForInteraction(mAdRootView, clickViewList, clickViewList);
    }

    /**
     * Shared by both ad paths. Each callback sets the button text, if a feed button exists, and
     * sends a status code: idle 0, active 1, paused 2, finished 3, failed 4, installed 6.
     */
    private TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mTvBtnText != null) {
                mTvBtnText.setText("开始下载");
            }
            callDownloadListener(0);
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mTvBtnText != null) {
                mTvBtnText.setText("下载中");
            }
            callDownloadListener(1);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mTvBtnText != null) {
                mTvBtnText.setText("下载暂停");
            }
            callDownloadListener(2);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mTvBtnText != null) {
                mTvBtnText.setText("重新下载");
            }
            callDownloadListener(4);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mTvBtnText != null) {
                mTvBtnText.setText("点击安装");
            }
            callDownloadListener(3);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mTvBtnText != null) {
                mTvBtnText.setText("点击打开");
            }
            callDownloadListener(6);
        }
    };
    /**
     * Stays null until setDownloadListener is called. Until then callDownloadListener drops
     * statuses, and only the button text changes.
     */
    private JsDownloadListener mJsDownloadListener;

    private void callDownloadListener(int status) {
        if (mJsDownloadListener != null) {
            mJsDownloadListener.onDownloadListener(status);
        }
    }

    /**
     * Replaces any earlier JS listener. pJsArgs[2] is taken as the callback id and read on each
     * event. Each status is delivered as JSON, for example {"status":1} while downloading.
     */
    public void setDownloadListener(IWebview pWebViewImpl, String[] pJsArgs) {
        mJsDownloadListener = new JsDownloadListener() {
            @Override
            public void onDownloadListener(int status) {

                String cbId = pJsArgs[2];
                JSONObject result = new JSONObject();
                try {
                    result.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSUtil.execCallback(pWebViewImpl, cbId, result.toString(), JSUtil.OK, true, true);

            }
        };
    }


    /**
     * Choosing a dislike reason removes the ad and sets the component height to 0, which collapses
     * it. AdView's mOnDislikeListener, if set, then gets the chosen text. Cancel only logs.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Logger.d("AdTypeCsj", "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mAdView.removeAllViews();
                WXBridgeManager.getInstance().setStyleHeight(mWXComponent.getInstanceId(), mWXComponent.getRef(), 0);
                if (mAdView.mOnDislikeListener != null) {
                    mAdView.mOnDislikeListener.onDislike(value);
                }
            }

            @Override
            public void onCancel() {
                Logger.d("AdTypeCsj", "点击取消 ");
            }

            @Override
            public void onRefuse() {

            }
        });
    }


    /**
     * Called only from the feed bind methods, where mAdObject is a TTFeedAd. convertView is the
     * inflated RelativeLayout root, so the ViewGroup cast holds.
     */
    private void registerViewForInteraction(View convertView, List<View> clickViewList, List<View> creativeViewList) {
        TTFeedAd adObject = (TTFeedAd) mAdObject;
        adObject.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // The SDK may pass a null ad, and then nothing is reported. The show callback
                // below has the same guard.
                if (ad != null) {
                    PlatformUtil.invokeMethod("io.dcloud.feature.ad.csj.ADCsjFlowView", "commitExpressData", null, new Class[]{Context.class, Integer.class, String.class, String.class}, new Object[]{mContext, 41, mAdpid, mDclouAdpid});
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    PlatformUtil.invokeMethod("io.dcloud.feature.ad.csj.ADCsjFlowView", "commitExpressData", null, new Class[]{Context.class, Integer.class, String.class, String.class}, new Object[]{mContext, 40, mAdpid, mDclouAdpid});
                    AdSplashUtil.saveADShowCount(mDclouAdpid, "csj");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }
        });
    }

    /**
     * The four height methods delegate to HeightCsjUtil with the same arguments and add no logic
     * of their own.
     */
    @Override
    public float getTopHeight(Context context, Object adObject) {
        return HeightCsjUtil.getTopHeight(context, adObject);
    }

    @Override
    public float getContentHeight(Context context, Object adObject, int adWidth) {
        return HeightCsjUtil.getContentHeight(context, adObject, adWidth);
    }

    @Override
    public float getBottomHeight(Context context) {
        return HeightCsjUtil.getBottomHeight(context);
    }

    @Override
    public float getTotalHeight(Context context, Object adObject, int adWidth) {
        return HeightCsjUtil.getTotalHeight(context, adObject, adWidth);
    }

    /**
     * Receives the numeric download statuses sent by ttAppDownloadListener, so the JS side can be
     * told about them.
     */
    private interface JsDownloadListener {
        void onDownloadListener(int status);
    }
}
