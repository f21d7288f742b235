package io.dcloud.feature.weex_ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.bumptech.glide.Glide;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.component.WXComponent;

import io.dcloud.RInformation;

import java.util.List;
import java.util.Map;

/**
 * 360广告
 */
public class AdType360 implements IAdType {
    public Object mAdObject;
    private AdView mAdView;
    private Context mContext;
    private int mAdWidth;
    private WXComponent mWXComponent;

    @Override
    public IAdType renderingBind(Context context, AdView adView, Object adObject, Map props, int adWidth, WXComponent component) {
        // Binding the same ad object again draws nothing new, so repeated data updates keep the
        // current view.
        if (mAdObject != adObject) {
            mAdView = adView;
            mContext = context;
            mAdObject = adObject;
            mAdWidth = adWidth;
            mWXComponent = component;
            // Old content is cleared first. An ad of neither type leaves the view empty.
            adView.removeAllViews();
            if (adObject instanceof TorchSemiNativeAd) {
                renderByType();
            } else if (adObject instanceof TorchExpressAd) {
                addExpressAdView();
            }
        }
        return this;
    }

    /**
     * 模版广告布局: the view is measured at the ad width, and that height is set on the component.
     */
    private void addExpressAdView() {
        View view = ((TorchExpressAd) mAdObject).getAdView();
        // A view can have only one parent, so the express view is detached before it is added
        // here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mAdView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width is fixed to the ad width and height is left free, so the measured height is the
        // content's own.
        view.measure(View.MeasureSpec.makeMeasureSpec(mAdWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Weex sets the component's height to the measured height.
        WXBridgeManager.getInstance().setStyleHeight(mWXComponent.getInstanceId(), mWXComponent.getRef(), view.getMeasuredHeight());
    }

    /**
     * 自渲染广告布局: show mode 11 small image, 10 and 13 large image, others three images, sized as
     * Height360Util gives.
     */
    private void renderByType() {
        TorchSemiNativeAd ad = (TorchSemiNativeAd) mAdObject;
        String layout;
        String[] imageIds;
        switch (ad.getShowMode()) {
            case 11:
                layout = "ad_base_small_pic";
                imageIds = new String[]{"iv_listitem_image"};
                break;
            case 10:
            case 13:
                layout = "ad_base_large_pic";
                imageIds = new String[]{"iv_listitem_image"};
                break;
            default:
                layout = "ad_base_group_pic";
                imageIds = new String[]{"iv_listitem_image1", "iv_listitem_image2", "iv_listitem_image3"};
                break;
        }
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(RInformation.getInt(mContext, "layout", layout), null);
        ((TextView) root.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_title"))).setText(ad.getTitle());
        ((TextView) root.findViewById(RInformation.getInt(mContext, "id", "tv_listitem_ad_desc"))).setText(ad.getDesc());
        List<String> urls = ad.getImageUrls();
        ImageView imageView = null;
        for (int i = 0; i < imageIds.length; i++) {
            imageView = root.findViewById(RInformation.getInt(mContext, "id", imageIds[i]));
            // Slots with no matching URL get no image load.
            if (urls != null && i < urls.size()) {
                Glide.with(mContext).load(urls.get(i)).into(imageView);
            }
        }
        // imageView is the last slot looked up, so only that slot gets the height from
        // Height360Util.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = (int) getContentHeight(mContext, mAdObject, mAdWidth);
        imageView.setLayoutParams(params);
        mAdView.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public float getTopHeight(Context context, Object adObject) {
        return Height360Util.getTopHeight(context, adObject);
    }

    @Override
    public float getContentHeight(Context context, Object adObject, int adWidth) {
        return Height360Util.getContentHeight(context, adObject, adWidth);
    }

    @Override
    public float getBottomHeight(Context context) {
        return Height360Util.getBottomHeight(context);
    }

    /**
     * Always returns 0, as the other networks do; callers combine the parts themselves.
     */
    @Override
    public float getTotalHeight(Context context, Object adObject, int adWidth) {
        return 0;
    }
}
