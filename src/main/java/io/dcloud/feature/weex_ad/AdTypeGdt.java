/*
 * Binds one ad object from the com.qq.e ad SDK, either a NativeUnifiedADData or a
 * NativeExpressADView, into an AdView container that belongs to a Weex component. renderingBind
 * drops any earlier broadcast receiver and stores the context, width, ids and component. For a
 * unified ad it inflates one of four layouts by pattern type, fills text and media, and attaches
 * the result. For an express ad it registers a receiver for the "io.dcloud.ad.gdt" action and
 * starts rendering; the receiver then adds the view and pushes its height into the component's
 * style, or sets that height to 0 when the ad is closed. Listeners and the receiver read the
 * fields when they fire, so they act on whichever ad was bound last.
 */
package io.dcloud.feature.weex_ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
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

/**
 * 广点通广告
 */

public class AdTypeGdt implements IAdType {
    private static final String TAG = "AdTypeGdt";
    private AdView mAdView;
    private ImageView mImageView;
    private TextView mTvTitle;
    private TextView mTvDesc;
    /**
     * Kept as a field so onADStatusChanged relabels the button found in the most recently inflated
     * layout; it is null when a layout lacks that id, which updateAdAction allows.
     */
    private TextView mTvBtnText;
    private Context mContext;
    private int mAdWidth;
    /**
     * Compared by reference in renderingBind to decide whether to rebuild; the event listener and
     * the receiver cast it back to the unified or express type.
     */
    public Object mAdObject;
    /**
     * Replaced by each unified bind method and then added to mAdView by renderByType.
     */
    private NativeAdContainer mAdRootView;
    private String mAdpid;
    private String mDclouAdpid;
    private IntentFilter intentFilter;
    private WXComponent mWXComponent;
    //listener接口
    private JsDownloadListener mJsDownloadListener;
    /**
     * Non-null only from registration for an express ad until destroy, which relies on this to
     * unregister at most once.
     */
    private RenderStatusReceiver mRenderStatusReceiver;

    /**
     * Returns this for chaining. Passing the same object reference again changes nothing, so
     * repeated calls with an unchanged ad keep the current views. An object of neither ad type
     * leaves mAdView empty after removeAllViews. The map values under "adid_ad" and "adid_dcloud"
     * are cast to String; a missing key yields null.
     */
    public IAdType renderingBind(Context context, AdView adView, Object object, Map map, int width, WXComponent component) {
        if (mAdObject != object) {
            // The receiver of an express ad bound before goes first, from the context it was
            // registered on.
            destroy();
            mAdView = adView;
            mContext = context;
            mAdWidth = width;
            mAdObject = object;
            mWXComponent = component;

            mAdpid = (String) map.get("adid_ad");
            mDclouAdpid = (String) map.get("adid_dcloud");

            // Cleared before either branch so an old ad never stays beside the new one; for an
            // express ad the container stays empty until a render-success broadcast arrives.
            mAdView.removeAllViews();
            if (mAdObject instanceof NativeUnifiedADData) {
                renderByType();
            } else if (mAdObject instanceof NativeExpressADView) {
                // A receiver is registered on every bind of a new express ad object; the previous
                // one was unregistered above, so only the most recent one is ever registered.
                mRenderStatusReceiver = new RenderStatusReceiver();
                intentFilter = new IntentFilter();
                intentFilter.addAction("io.dcloud.ad.gdt");
                // On API 33 and above the overload with a flag is used, marking the receiver not
                // exported so broadcasts from other apps are not delivered; older releases lack
                // that overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mRenderStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(mRenderStatusReceiver, intentFilter);
                }
                // Rendering starts only after registration, because its outcome comes back only as
                // a broadcast.
                addExpressAdView();
            }
        }
        return this;
    }

    @Override
    public float getTotalHeight(Context context, Object object, int width) {
        return 0;
    }

    @Override
    public float getTopHeight(Context context, Object object) {
        return HeightGdtUtil.getTopHeight(context, object);
    }

    /**
     * Delegates to HeightGdtUtil; the bind methods truncate this value to int and use it as the
     * height of the image, the third group image, or the media view.
     */
    @Override
    public float getContentHeight(Context context, Object object, int width) {
        return HeightGdtUtil.getContentHeight(context, object, width);
    }

    @Override
    public float getBottomHeight(Context context) {
        return HeightGdtUtil.getBottomHeight(context);
    }

    /**
     * Attached only to unified ads, in renderByType. Its callbacks read mContext, mAdpid and
     * mDclouAdpid when they fire, so they report the values of the latest bind.
     */
    private NativeADEventListener mNativeADEventListener = new NativeADEventListener() {
        @Override
        public void onADExposed() {  //广告展示
            Logger.d(TAG, "onADExposed");
            // Reports the exposure by naming ADGdtFlowView and commitExpressData as strings,
            // passing code 40, the context and both ids; the click handler makes the same call
            // with 41.
            PlatformUtil.invokeMethod("io.dcloud.feature.ad.gdt.ADGdtFlowView", "commitExpressData", null,
                    new Class[]{Context.class, Integer.class, String.class, String.class},
                    new Object[]{mContext, Integer.valueOf(40), mAdpid, mDclouAdpid});
            // Only exposure, not click, increments the stored show count, keyed by the DCloud id
            // and "gdt".
            AdSplashUtil.saveADShowCount(mDclouAdpid, "gdt");
        }

        @Override
        public void onADClicked() { //广告点击
            Logger.d(TAG, "onADClicked");
            PlatformUtil.invokeMethod("io.dcloud.feature.ad.gdt.ADGdtFlowView", "commitExpressData", null,
                    new Class[]{Context.class, Integer.class, String.class, String.class},
                    new Object[]{mContext, Integer.valueOf(41), mAdpid, mDclouAdpid});
        }

        @Override
        public void onADError(AdError adError) {
            Logger.d(TAG, "onADError");
        }

        @Override
        public void onADStatusChanged() {  //广告的下载状态可能会改变
            NativeUnifiedADData unifiedADData = (NativeUnifiedADData) mAdObject;
            Logger.d(TAG, "onADStatusChanged");
            // Relabels the button from the ad's current app status, such as a new download
            // percentage.
            updateAdAction(mTvBtnText, unifiedADData);
        }
    };

    /**
     * The pattern-specific method must run first: it inflates mAdRootView and finds mTvBtnText,
     * which updateAdAction and addView then use. Values 1 to 4 select the large image, video,
     * three-image and small image binds; for example, 3 inflates ad_gdt_group_pic.
     */
    private void renderByType() {
        NativeUnifiedADData unifiedADData = (NativeUnifiedADData) mAdObject;
        unifiedADData.setNativeAdEventListener(mNativeADEventListener);

        switch (unifiedADData.getAdPatternType()) {
            case 1:
                bindLargeImageAd();
                break;
            case 2:
                bindVideoImageAd();
                break;
            case 3:
                bindGroupImageAd();
                break;
            case 4:
                bindSmallImageAd();
                break;
        }
        updateAdAction(mTvBtnText, unifiedADData);

        // Width matches the container and height wraps, so the media height set by the bind method
        // decides how tall the ad appears.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Logger.d("adadad", "renderingBind inner 4 ");
        mAdView.addView(mAdRootView, params);
    }

    /*广告容器公共设置*/
    private void commonBindView() {
        // Ids are resolved through RInformation by resource type and name; a layout without adText
        // is left as it is.
        TextView textView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "adText"));
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 大图模式
     */
    private void bindLargeImageAd() {
        NativeUnifiedADData unifiedADData = (NativeUnifiedADData) mAdObject;

        // Inflated with a null parent, so the root's own layout params are not applied until
        // renderByType adds it with new ones.
        mAdRootView = (NativeAdContainer) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_gdt_large_pic"), null);
        commonBindView();

        mImageView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        // Only the wrapper is passed as a click view to bindAdToView, so taps on it are the ones
        // the SDK treats as ad clicks.
        View adView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "gdt_rootWrapper"));
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        unifiedADData.bindAdToView(mContext, mAdRootView, null, clickViewList);

        //标题
        mTvTitle.setText(unifiedADData.getTitle());
        //描述
        mTvDesc.setText(unifiedADData.getDesc());

        //图片 修改宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        float adHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        // The cast truncates: a content height of 512.8f gives 512 px. Only height changes; width
        // stays as the layout defines, and the earlier cast requires the image's parent to be a
        // RelativeLayout.
        layoutParams.height = (int) adHeight;
        mImageView.setLayoutParams(layoutParams);
        // Glide loads the image asynchronously into the view, with the request tied to mContext's
        // lifecycle.
        Glide.with(mContext)
                .load(unifiedADData.getImgUrl())
                .into(mImageView);
    }

    /**
     * 小图模式
     */
    private void bindSmallImageAd() {
        NativeUnifiedADData unifiedADData = (NativeUnifiedADData) mAdObject;

        // Same steps as bindLargeImageAd; only the ad_gdt_small_pic layout differs.
        mAdRootView = (NativeAdContainer) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_gdt_small_pic"), null);
        commonBindView();

        mImageView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        View adView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "gdt_rootWrapper"));
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        unifiedADData.bindAdToView(mContext, mAdRootView, null, clickViewList);

        //标题
        mTvTitle.setText(unifiedADData.getTitle());
        //描述
        mTvDesc.setText(unifiedADData.getDesc());

        //图片 修改宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        float adHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        layoutParams.height = (int) adHeight;
        mImageView.setLayoutParams(layoutParams);
        Glide.with(mContext)
                .load(unifiedADData.getImgUrl())
                .into(mImageView);
    }

    /**
     * 三图模式
     */
    private void bindGroupImageAd() {
        NativeUnifiedADData unifiedADData = (NativeUnifiedADData) mAdObject;

        // This layout has no title view, so mTvTitle keeps whatever an earlier bind set.
        mAdRootView = (NativeAdContainer) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_gdt_group_pic"), null);
        commonBindView();

        ImageView imageView1 = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image1"));
        ImageView imageView2 = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image2"));
        ImageView imageView3 = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_image3"));

        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        View adView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "gdt_rootWrapper"));
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        unifiedADData.bindAdToView(mContext, mAdRootView, null, clickViewList);

        //描述
        mTvDesc.setText(unifiedADData.getDesc());

        //图片 修改宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView3.getLayoutParams();
        float adHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        // Only the third image gets the computed height; the first two keep the heights from the
        // layout.
        layoutParams.height = (int) adHeight;
        imageView3.setLayoutParams(layoutParams);

        List<String> imgList = unifiedADData.getImgList();
        // When the list is non-null and non-empty the first three URLs are loaded in order into
        // the three views; a null or empty list leaves all three images without content.
        if (imgList != null && !imgList.isEmpty()) {//多图 3张图
            Glide.with(mContext)
                    .load(imgList.get(0))
                    .into(imageView1);
            Glide.with(mContext)
                    .load(imgList.get(1))
                    .into(imageView2);
            Glide.with(mContext)
                    .load(imgList.get(2))
                    .into(imageView3);
        }
    }

    /**
     * 视频模式
     */
    private void bindVideoImageAd() {
        NativeUnifiedADData unifiedADData = (NativeUnifiedADData) mAdObject;

        mAdRootView = (NativeAdContainer) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", "ad_gdt_large_video"), null);
        commonBindView();
        // A MediaView takes the place of the image view; its height is set the same way before
        // bindMediaView attaches playback.
        MediaView videoView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "iv_listitem_video"));
        mTvTitle = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"));
        mTvDesc = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"));
        mTvBtnText = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "btn_listitem_creative"));

        View adView = mAdRootView.findViewById(RInformation.getInt(mContext, "id", "gdt_rootWrapper"));
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);

        //绑定视图
        unifiedADData.bindAdToView(mContext, mAdRootView, null, clickViewList);
        //标题
        mTvTitle.setText(unifiedADData.getTitle());
        //描述
        mTvDesc.setText(unifiedADData.getDesc());

        //视频 修改宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        float adHeight = getContentHeight(mContext, mAdObject, mAdWidth);
        getTopHeight(mContext, mAdObject);
        getBottomHeight(mContext);
        layoutParams.height = (int) adHeight;
        videoView.setLayoutParams(layoutParams);

        //绑定视频
        unifiedADData.bindMediaView(videoView, getVideoOption(), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                Logger.d(TAG, "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                Logger.d(TAG, "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                Logger.d(TAG, "onVideoReady");
            }

            @Override
            public void onVideoLoaded(int duration) {
                Logger.d(TAG, "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                Logger.d(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Logger.d(TAG, "onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                Logger.d(TAG, "onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                Logger.d(TAG, "onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                Logger.d(TAG, "onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                Logger.d(TAG, "onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                Logger.d(TAG, "onVideoClicked");
            }
        });
    }

    /**
     * Builds new options on each call: muted autoplay with the raw policy value 0, muted detail
     * page, cover image and progress bar shown, and neither a detail page nor user control when
     * the video is tapped.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(0);
        builder.setAutoPlayMuted(true);//自动播放时默认静音
        builder.setDetailPageMuted(true);//详情页是否静音
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(false); //设置点击视频时是否启用详情页
        builder.setEnableUserControl(false);//是否允许用户控制播放
        return builder.build();
    }

    /**
     * Non-app ads always show 浏览 (browse). For app ads the label follows getAppStatus: 0 download,
     * 1 launch, 2 update, 4 the progress percent, 8 install, 16 download failed with retry,
     * anything else browse. For example, status 4 with progress 37 shows "37%". A null actionView
     * only skips the text; ad must not be null.
     */
    public static void updateAdAction(TextView actionView, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            if (actionView != null) {
                actionView.setText("浏览");
            }
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                if (actionView != null) {
                    actionView.setText("下载");
                }
                break;
            case 1:
                if (actionView != null) {
                    actionView.setText("启动");
                }
                break;
            case 2:
                if (actionView != null) {
                    actionView.setText("更新");
                }
                break;
            case 4:
                if (actionView != null) {
                    actionView.setText(ad.getProgress() + "%");
                }
                break;
            case 8:
                if (actionView != null) {
                    actionView.setText("安装");
                }
                break;
            case 16:
                if (actionView != null) {
                    actionView.setText("下载失败，重新下载");
                }
                break;
            default:
                if (actionView != null) {
                    actionView.setText("浏览");
                }
                break;
        }
    }

    //定义listener接口
    private interface JsDownloadListener {
        /**
         * Takes a single download status integer; setDownloadListener creates the only
         * implementation.
         */
        void onDownloadListener(int status);
    }

    /**
     * Forwards the status when a JS listener is set; before setDownloadListener has run, the
     * status is dropped.
     */
    private void callDownloadListener(int status) {
        if (mJsDownloadListener != null) {
            mJsDownloadListener.onDownloadListener(status);
        }
    }

    //回调JS文件 status : 下载状态
    public void setDownloadListener(final IWebview pWebViewImpl, final String[] pJsArgs) {
        // Replaces any earlier listener. pJsArgs[2] is read as the callback id each time a status
        // arrives, so the array must hold at least three entries.
        mJsDownloadListener = new JsDownloadListener() {
            @Override
            public void onDownloadListener(int status) {
                String callbackId = pJsArgs[2];
                JSONObject downloadInfo = new JSONObject();
                try {
                    // The key is a literal, so this put does not fail in practice; the callback is
                    // sent either way, for example {"status":4}, with JSUtil.OK and both trailing
                    // flags true.
                    downloadInfo.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSUtil.execCallback(pWebViewImpl, callbackId, downloadInfo.toString(), JSUtil.OK, true, true);
            }
        };
    }


    /**
     * 销毁
     */
    protected void destroy() {
        // Unified ads register no receiver, and a receiver is unregistered only once.
        if (mRenderStatusReceiver != null) {
            // Must use the same context that registered the receiver; renderingBind calls this
            // before replacing mContext, so it still does.
            mContext.unregisterReceiver(mRenderStatusReceiver);
            mRenderStatusReceiver = null;
        }
    }

    /**
     * 渲染模板广告，渲染结果通过广播通知
     */
    private void addExpressAdView() {
        // Does not add the view to mAdView; RenderStatusReceiver does that when render success is
        // broadcast.
        NativeExpressADView expressADView = (NativeExpressADView) mAdObject;
        expressADView.render();
    }

    /**
     * An inner class, so it reads the current mAdObject, mAdView and mWXComponent; its cast
     * assumes an express ad is bound, which holds while it is registered because rebinding
     * unregisters it first.
     */
    public class RenderStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NativeExpressADView expressADView = (NativeExpressADView) mAdObject;

            String statusStr = intent.getStringExtra("status");
            // All express ads share one action, so a broadcast is ignored unless its hashCode
            // extra equals this view's hashCode; a missing extra reads as 0. For example, a
            // broadcast carrying 1234 is dropped when the bound view's hash is 5678.
            if (intent.getIntExtra("hashCode", 0) != expressADView.hashCode()) {
                return;
            }
            // Checked after the hash match, so only a matching broadcast without a status is
            // dropped here.
            if (statusStr == null) {
                return;
            }

            switch (statusStr) {
                case "onRenderSuccess":
                    Logger.d(TAG, "RenderStatusReceiver onRenderSuccess");

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // A view can have only one parent, so addView below would fail if it were
                    // still attached elsewhere; note that every child of the old parent is
                    // removed, not just this view.
                    if (expressADView.getParent() != null) {
                        ((ViewGroup) expressADView.getParent()).removeAllViews();
                    }

                    mAdView.addView(expressADView, params);

                    //延迟200毫秒读取渲染后的高度并设置给组件
                    expressADView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "RenderStatusReceiver onRenderSuccess height "
                                    + expressADView.getHeight() + " = " + expressADView.getMeasuredHeight());
                            Logger.d(TAG, "RenderStatusReceiver onRenderSuccess child height "
                                    + ((ViewGroup) expressADView.getChildAt(0)).getChildAt(0).getHeight() + " = "
                                    + ((ViewGroup) expressADView.getChildAt(0)).getChildAt(0).getMeasuredHeight());

                            int contentHeight = ((ViewGroup) expressADView.getChildAt(0)).getChildAt(0).getHeight();
                            // The pixel height goes to the Weex component identified by its
                            // instance id and ref.
                            WXBridgeManager.getInstance().setStyleHeight(mWXComponent.getInstanceId(), mWXComponent.getRef(), contentHeight);
                        }
                    }, 200);
                    break;
                case "onADExposure": //广告曝光回调
                    Logger.d(TAG, "RenderStatusReceiver onADExposure");
                    // Exposure is only logged; any status other than the three handled here has no
                    // effect.
                    break;

                case "onADClosed":
                    Logger.d(TAG, "RenderStatusReceiver onADExposure");

                    // A closed ad collapses the component to height 0, then calls the AdView's
                    // dislike listener with an empty string if one is set.
                    WXBridgeManager.getInstance().setStyleHeight(mWXComponent.getInstanceId(), mWXComponent.getRef(), 0);
                    if (mAdView.mOnDislikeListener != null) {
                        mAdView.mOnDislikeListener.onDislike("");
                    }

                    break;
            }
        }
    }
}
