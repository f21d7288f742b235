package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT ad SDK's template ad view (a vendor AAR), together with the uni-app runtime's relay of
 * its callbacks: render, exposure and close are sent as the in-app broadcast "io.dcloud.ad.gdt" with the
 * "status" and this view's "hashCode". The host's loader gives the creative view; render() wraps it with a close
 * mark.
 */
public class NativeExpressADView extends FrameLayout {
    private final View creative;

    public NativeExpressADView(Context context, View creative) {
        super(context);
        this.creative = creative;
    }

    public void render() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(creative);
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setOnClickListener(v -> send("onADClosed"));
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        removeAllViews();
        addView(frame);
        send("onRenderSuccess");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        send("onADExposure");
    }

    private void send(String status) {
        getContext().sendBroadcast(new Intent("io.dcloud.ad.gdt").setPackage(getContext().getPackageName())
                .putExtra("status", status).putExtra("hashCode", hashCode()));
    }
}
