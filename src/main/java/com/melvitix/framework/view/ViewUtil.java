package com.melvitix.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.framework.callback.onAlertClickListener;

/**
 * The views of the app's dialogs, built in code: the alert, the progress bar and the download view.
 */
public class ViewUtil {

    /** Title, message and one or two buttons; the buttons call onPositive / onNegative. */
    public static View getAlertView(Context context, String title, String msg, String submit, String cancel,
                                    boolean hasCancel, final onAlertClickListener listener) {
        // This is a vertical white panel with rounded corners; children stack top to bottom.
        LinearLayout layout = panel(context);
        // A null or empty title adds no view, so the message comes first.
        if (title != null && !"".equals(title)) {
            TextView titleTv = text(context, title, 18);
            titleTv.setTextColor(Color.BLACK);
            layout.addView(titleTv);
        }
        layout.addView(text(context, msg, 15));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        // The cancel button is added first, so the confirm button is always the last one in the
        // row.
        if (hasCancel) {
            // A null or empty label falls back to the default text.
            buttons.addView(button(context, cancel == null || "".equals(cancel) ? "取消" : cancel, Color.parseColor("#9E9E9E"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // listener must not be null once a button can be clicked.
                            listener.onNegative();
                        }
                    }));
        }
        buttons.addView(button(context, submit == null || "".equals(submit) ? "确定" : submit, Color.parseColor("#1E88E5"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPositive();
                    }
                }));
        layout.addView(buttons);
        return layout;
    }

    /** A horizontal progress bar, 0..100. */
    public static ProgressBar getProgressBar(Context context) {
        // The horizontal style can only be given at construction.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // These are RelativeLayout params, so the bar belongs in a RelativeLayout such as the
        // content of getDownLoadView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins, paddings and radii in this class are raw pixels, not dp.
        params.setMargins(20, 20, 20, 20);
        progressBar.setLayoutParams(params);
        return progressBar;
    }

    /** The message above the given content, and a button below it when btn is not empty. */
    public static View getDownLoadView(Context context, String msg, RelativeLayout content, String btn,
                                       View.OnClickListener listener) {
        LinearLayout layout = panel(context);
        layout.addView(text(context, msg, 15));
        // content must not already have a parent, or addView throws IllegalStateException.
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (btn != null && !"".equals(btn)) {
            layout.addView(button(context, btn, Color.parseColor("#1E88E5"), listener),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    private static LinearLayout panel(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 30, 30, 30);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(16);
        layout.setBackground(background);
        return layout;
    }

    private static TextView text(Context context, String text, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(Color.DKGRAY);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);
        return tv;
    }

    private static Button button(Context context, String text, int color, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly. One button fills it; two get half each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(10, 20, 10, 0);
        button.setLayoutParams(params);
        return button;
    }
}
