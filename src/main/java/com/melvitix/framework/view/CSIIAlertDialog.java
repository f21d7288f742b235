/*
 * Alert dialog whose content is built in onCreate by ViewUtil.getAlertView from the stored title,
 * message, button labels and hasCancel flag. Button taps go through a wrapper that calls the
 * caller's listener when one is set and then dismisses. show() and dismiss() both skip repeat
 * calls, and after showing, the window width is set to 85% of the screen width.
 */
package com.melvitix.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvitix.framework.callback.onAlertClickListener;

public class CSIIAlertDialog extends Dialog {
    private Context context;
    private String msg;
    private int BtnColor = Color.parseColor("#007aff");
    private String submitStr,cancelStr,title;
    /**
     * Defaults to true for constructors that don't set it, and is passed to getAlertView in
     * onCreate.
     */
    private boolean hasCancel = true;
    private onAlertClickListener listener;

    public CSIIAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * Only stores the values; the view is built later in onCreate, so these must be set before the
     * first show.
     */
    public CSIIAlertDialog(Context context, String title, String msg, String submitStr,
                           String cancelStr, Boolean hasCancel, onAlertClickListener listener){
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.submitStr = submitStr;
        this.cancelStr = cancelStr;
        this.hasCancel = hasCancel;
        this.listener = listener;
    }

    /**
     * Sets only the message, leaving title, button labels and listener null when onCreate builds
     * the view.
     */
    public CSIIAlertDialog(Context context, int theme, String msg) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
    }

    /**
     * Makes the dialog non-cancelable, so the back key can't close it and it closes through its
     * buttons.
     */
    public static CSIIAlertDialog createAlertDialog(Context context, String title, String msg, String submitStr,
                                                    String cancelStr, Boolean hasCancel, onAlertClickListener listener){
        CSIIAlertDialog dialog = new CSIIAlertDialog(context, title, msg, submitStr, cancelStr, hasCancel, listener);
        dialog.setCancelable(false);
        return dialog;
    }

    private int dip2px(Context context,float dip){
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }

    private int getMetricsWidth(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Shows a light gray background while pressed and white on release. Returning false leaves the
     * event to the view's normal click handling.
     */
    private void setControlBg(final View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(Color.parseColor("#e7e7e7"));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(Color.WHITE);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Calls the superclass only while showing, so the wrapper's dismiss after a button tap and
        // a dismiss from outside don't both reach it.
        if(isShowing()){
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller's listener is optional, and both buttons close the dialog after it runs.
        View view  = ViewUtil.getAlertView(context, title, msg, submitStr, cancelStr, hasCancel, new onAlertClickListener() {
            @Override
            public void onNegative() {
                if(listener!=null){
                    listener.onNegative();
                }
                dismiss();
            }
            @Override
            public void onPositive() {
                if(listener!=null){
                    listener.onPositive();
                }
                dismiss();
            }
        });
        getWindow().setContentView(view);
        GradientDrawable drawable = new GradientDrawable();
        // Transparent window background, so only the shape drawn by the alert view is visible.
        drawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(drawable);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // An already-showing dialog returns here, and its width is not reapplied.
        if(!isShowing()){
            super.show();
        }else{
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision, e.g. 1080 px wide gives 1080 * 17 /
        // 20 = 918 px.
        params.width = getMetricsWidth(context) * 17 / 20;
        getWindow().setAttributes(params);
    }
}
