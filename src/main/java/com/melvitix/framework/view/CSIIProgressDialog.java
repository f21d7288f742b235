/*
 * Modal loading dialog: a white rounded panel with a looping eight-frame animation from asset
 * images over fixed loading text, plus an optional timeout. setTimeOut stores a delay, and onStart
 * schedules a Timer task for it. When the delay expires, the task posts a message to mHandler, and
 * the handler, if the dialog is still showing, calls the timeout listener and dismisses. Both
 * onStop and dismiss cancel the timer, so a closed dialog gets no late timeout.
 */
package com.melvitix.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.util.WebUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CSIIProgressDialog extends Dialog {

    private Context context;
    private ImageView load;
    private TextView title;
    /**
     * Delay in milliseconds passed to Timer.schedule; 0 means no timeout is scheduled.
     */
    private long mTimeOut = 0;
    private Timer mTimer = null;
    private OnTimeOutListener mTimeOutListener = null;


    public CSIIProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * Sets neither the no-title feature nor any text; msg is not stored.
     */
    public CSIIProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        this.context = context;
    }

    /**
     * A timeOut of 0 skips the timeout entirely. The dialog is non-cancelable, so the back key
     * can't close it.
     */
    public static CSIIProgressDialog createProgressDialog(Context context, long timeOut, OnTimeOutListener listener){
        CSIIProgressDialog dialog = new CSIIProgressDialog(context);
        if(timeOut!=0){
            dialog.setTimeOut(timeOut, listener);
        }
        dialog.setCancelable(false);
        return dialog;
    }

    private int dip2px(Context context, float dip){
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dip * density + 0.5f);
    }

    @Override
    public void dismiss() {
        // Stops a pending timeout before closing, so it can't fire against a dismissed dialog.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        if(isShowing()){
            super.dismiss();
        }
    }

    /**
     * Eight asset frames of 100 ms each make one 800 ms cycle, and setOneShot(false) repeats it.
     * The images are read from assets again on every call.
     */
    public AnimationDrawable getAnimationDrawable(){
        AnimationDrawable anim = new AnimationDrawable();
        Drawable drawable1 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading1.png"));
        anim.addFrame(drawable1, 100);
        Drawable drawable2 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading2.png"));
        anim.addFrame(drawable2, 100);
        Drawable drawable3 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading3.png"));
        anim.addFrame(drawable3, 100);
        Drawable drawable4 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading4.png"));
        anim.addFrame(drawable4, 100);
        Drawable drawable5 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading5.png"));
        anim.addFrame(drawable5, 100);
        Drawable drawable6 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading6.png"));
        anim.addFrame(drawable6, 100);
        Drawable drawable7 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading7.png"));
        anim.addFrame(drawable7, 100);
        Drawable drawable8 = new BitmapDrawable(context.getResources(),WebUtil.getInstance().getImageFromAssets(context, "image/loading/loading8.png"));
        anim.addFrame(drawable8, 100);
        anim.setOneShot(false);
        return anim;
    }

    public RotateAnimation getRotateAnimation(){
        // Rotates 0 to 359 degrees around the view's own center, one turn per second at constant
        // speed, repeating without end.
        RotateAnimation rotate = new RotateAnimation(0,359,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        //重复模式：每次从头开始
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setStartOffset(-1);
        return rotate;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(dip2px(context, 20), dip2px(context, 20), dip2px(context, 20), dip2px(context, 20));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dip2px(context, 10));
        drawable.setStroke(1, Color.WHITE);
        layout.setBackgroundDrawable(drawable);

        load = new ImageView(context);
        load.setLayoutParams(new LinearLayout.LayoutParams(dip2px(context, 50), dip2px(context, 50)));
        ((LinearLayout.LayoutParams) load.getLayoutParams()).gravity = Gravity.CENTER;
        // The animation is stored as the background, which lets onCreate, show and onStop cast
        // getBackground() back to AnimationDrawable to start or stop it.
        load.setBackgroundDrawable(getAnimationDrawable());

        title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) title.getLayoutParams()).gravity = Gravity.CENTER;
        title.setTextColor(Color.GRAY);
        title.setTextSize(18);
        title.setText("加载中...");

        layout.addView(load);
        layout.addView(title);

        setContentView(layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Half-dims the content behind the dialog, while the transparent window background leaves
        // only the rounded white panel visible.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(colorDrawable);
        ((AnimationDrawable)load.getBackground()).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("csiiprogressdialog", "onStart:"+mTimeOut);
        // A new Timer is created on each start, e.g. mTimeOut 10000 fires the task 10 s later.
        if(mTimeOut!=0){
            mTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Posting to mHandler moves the timeout off the Timer's background thread onto
                    // the thread whose looper the handler was created with.
                    Message msg = mHandler.obtainMessage();
                    mHandler.sendMessage(msg);
                }
            };
            mTimer.schedule(task, mTimeOut);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // load is created in onCreate, so it is checked before the animation is stopped.
        if(load!=null){
            ((AnimationDrawable)load.getBackground()).stop();
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * A null listener keeps any earlier one. The new delay takes effect at the next onStart.
     */
    public void setTimeOut(long timeOut, OnTimeOutListener listener){
        mTimeOut = timeOut;
        if(listener!=null){
            mTimeOutListener = listener;
        }
    }

    public interface OnTimeOutListener{
        void onTimeOut(Dialog dialog);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("CSIIProgressDialog", "dialog---timeout:"+mTimeOut);
            // A dialog already closed by other code is left alone. When a listener exists, it
            // receives the dialog before it is dismissed.
            if(isShowing()){
                if(mTimeOutListener!=null){
                    mTimeOutListener.onTimeOut(CSIIProgressDialog.this);
                    dismiss();
                }else{
                    dismiss();
                }
            }
        }
    };

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which creates load and starts the
        // animation. On later shows, this restarts the animation that onStop stopped.
        if(!isShowing()){
            super.show();
            if(load!=null){
                ((AnimationDrawable)load.getBackground()).start();
            }
        }
    }
}
