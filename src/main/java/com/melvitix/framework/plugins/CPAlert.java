/*
 * Shows messages from the web page in four dialog forms and a toast. The custom alert and confirm
 * share showAlertDialog, which builds a fixed-title dialog entirely in code; the default alert and
 * confirm use AlertDialog.Builder; the toast uses a hand-made TextView. In every dialog form the
 * callback receives an empty string only when the confirm button is pressed, so cancelling never
 * reaches the page.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

public class CPAlert extends CSIIPlugin {
    /**
     * Text color shared by the confirm and cancel buttons of the custom dialog.
     */
    private int BtnColor = Color.parseColor("#007aff");

    public void ShowHintMsgCustomAlert(final PluginEntity entity) {
        // false gives a dialog with only the confirm button.
        showAlertDialog(entity.getActivity(), entity.getParams().toString(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback("");
                }
            }
        });
    }

    public void ShowHintMsgCustomConfirm(final PluginEntity entity) {
        // true adds a cancel button; the listener is bound only to confirm, so cancelling closes
        // the dialog without a callback.
        showAlertDialog(entity.getActivity(), entity.getParams().toString(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback("");
                }
            }
        });
    }

    public void ShowHintMsgToast(PluginEntity entity) {
        // The message is shown for the long toast duration in the custom black view built by
        // ToastMessage.
        ToastMessage(entity.getActivity(), entity.getParams().toString(), Toast.LENGTH_LONG);
    }

    public void ShowHintMsgDefaultAlert(final PluginEntity entity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(entity.getActivity());
        // Title and button text are fixed; only the message comes from params.
        alertDialog.setTitle("温馨提示").setMessage(entity.getParams().toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback("");
                }
            }
        }).show();
    }

    /**
     * The negative button's empty handler still closes the dialog, so cancel gives no callback.
     */
    public void ShowHintMsgDefaultConfirm(final PluginEntity entity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(entity.getActivity());
        alertDialog.setTitle("温馨提示").setMessage(entity.getParams().toString())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (entity.getCallback() != null) {
                            entity.getCallback().callback("");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void ToastMessage(Context context, String msg, int length) {
        TextView view = new TextView(context);
        view.setText(msg);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        // The background is a plain color, so alpha 200 of 255 makes it partly see-through.
        view.getBackground().setAlpha(200);
        view.setPadding(10, 10, 10, 10);
        Toast toast = new Toast(context);
        // Placed at the bottom center, lifted 100 pixels from the edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.setDuration(length);
        toast.setView(view);
        toast.show();
    }

    private int dip2px(Activity activity, float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 5 dp gives 13.75 +
        // 0.5 = 14.25, so 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getMetricsWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    //设置view的背景颜色
    private void setControlBg(final View view) {
        // The button turns grey while pressed and white on release; returning false leaves the
        // touch unconsumed, so the click listener still fires.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.setBackgroundColor(Color.parseColor("#e7e7e7"));
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        view.setBackgroundColor(Color.WHITE);
                        break;
                    }
                }
                return false;
            }
        });
    }

    private void showAlertDialog(final Activity activity, String msg, boolean isConfirm, final View.OnClickListener listener) {
        // The dialog is shown first, so that its own layout is installed before the window's width
        // and content view are replaced below.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // Back and outside taps do nothing; only the buttons close the dialog.
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        //设置对话框的宽度为屏幕的85%
        lp.width = getMetricsWidth(activity) * 17 / 20;
        dlg.getWindow().setAttributes(lp);
        //内容主布局
        LinearLayout layoutContent = new LinearLayout(activity);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        layoutContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int dialogRadius = dip2px(activity, 5);
        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置颜色
        gradientDrawable.setColor(Color.WHITE);
        //设置圆角
        gradientDrawable.setCornerRadius(dialogRadius);
        // The rounded white drawable gives the content its 5 dp corners.
        layoutContent.setBackgroundDrawable(gradientDrawable);
        //标题textview
        TextView tvTitle = new TextView(activity);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setPadding(0, dip2px(activity, 20), 0, dip2px(activity, 20));
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(22);
        tvTitle.setText("温馨提示");
        //线条
        View line1 = new View(activity);
        // A 1 px rule across the full width, placed between the message and the buttons.
        line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line1.setBackgroundColor(Color.BLACK);
        //消息
        TextView tvMsg = new TextView(activity);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tParams.setMargins(dip2px(activity, 20), dip2px(activity, 5), dip2px(activity, 20), dip2px(activity, 30));
        tParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvMsg.setLayoutParams(tParams);
        tvMsg.setTextColor(Color.BLACK);
        tvMsg.setTextSize(18);
        tvMsg.setText(msg);
        //按钮
        LinearLayout layoutBtn = new LinearLayout(activity);
        layoutBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 1 with one shared params object makes the confirm and cancel buttons split the
        // row equally.
        LinearLayout.LayoutParams LParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        TextView btnConfirm = new TextView(activity);
        btnConfirm.setLayoutParams(LParams);
        btnConfirm.setGravity(Gravity.CENTER_HORIZONTAL);
        btnConfirm.setPadding(0, dip2px(activity, 15), 0, dip2px(activity, 15));
        btnConfirm.setTextColor(BtnColor);
        btnConfirm.setTextSize(20);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback always comes
                // after it closes.
                dlg.dismiss();
                listener.onClick(v);
            }
        });
        setControlBg(btnConfirm);
        // In confirm mode the row reads confirm, a 1 px vertical rule, then cancel.
        if (isConfirm) {
            //分割线
            View line = new View(activity);
            line.setBackgroundColor(Color.BLACK);
            line.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            //右边的cancel按钮
            TextView btnCancel = new TextView(activity);
            btnCancel.setLayoutParams(LParams);
            btnCancel.setGravity(Gravity.CENTER_HORIZONTAL);
            btnCancel.setPadding(0, dip2px(activity, 15), 0, dip2px(activity, 15));
            btnCancel.setTextColor(BtnColor);
            btnCancel.setTextSize(20);
            btnCancel.setText("取消");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            setControlBg(btnCancel);
            layoutBtn.addView(btnConfirm);
            layoutBtn.addView(line);
            layoutBtn.addView(btnCancel);
        } else {
            layoutBtn.addView(btnConfirm);
        }
        //最后添加到主视图中
        layoutContent.addView(tvTitle);
        layoutContent.addView(tvMsg);
        layoutContent.addView(line1);
        layoutContent.addView(layoutBtn);
        // Replaces the window's whole content with the hand-built layout.
        window.setContentView(layoutContent);
    }
}
