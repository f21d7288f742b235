package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's template ad (a vendor AAR; its template renderer is not rebuilt). The host's
 * loader gives the creative view and the dislike reasons; render() lays the creative out with a close mark at the
 * screen width and reports its size in dp. The close mark opens the dislike reasons.
 */
public class TTNativeExpressAd {
    private final View creative;
    private final int interactionType;
    private final List<String> dislikeReasons;
    private final FrameLayout expressView;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public TTNativeExpressAd(View creative, int interactionType, String downloadUrl, List<String> dislikeReasons) {
        this.creative = creative;
        this.interactionType = interactionType;
        this.dislikeReasons = dislikeReasons;
        expressView = new FrameLayout(creative.getContext());
        expressView.addView(creative);
        creative.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(expressView, interactionType);
            }
            if (interactionType == 4) {
                AppDownload.start(v.getContext(), downloadUrl, null, downloadListener);
            }
        });
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(expressView, interactionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public View getExpressAdView() {
        return expressView;
    }

    /** Lays the view out at the screen width, then reports its size in dp on the main thread. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = creative.getResources().getDisplayMetrics().density;
            int width = creative.getResources().getDisplayMetrics().widthPixels;
            expressView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (listener != null) {
                listener.onRenderSuccess(expressView, width / density, expressView.getMeasuredHeight() / density);
            }
        });
    }

    public void setDislikeCallback(final Activity activity, final TTAdDislike.DislikeInteractionCallback callback) {
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setItems(dislikeReasons.toArray(new String[0]), (d, which) -> callback.onSelected(which, dislikeReasons.get(which)))
                .setOnCancelListener(d -> callback.onCancel())
                .show());
        expressView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
