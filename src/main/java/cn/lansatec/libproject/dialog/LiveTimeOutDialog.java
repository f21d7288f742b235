package cn.lansatec.libproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 活体超时对话框：点击布局中任一可点击控件时，把该控件的id交给监听者
 */
public class LiveTimeOutDialog extends Dialog implements View.OnClickListener {

    private final View contentView;
    private OnDialogClickListener onDialogClickListener;

    public LiveTimeOutDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, layoutRes, null);
        setContentView(contentView);
        // Back and outside taps do not close it.
        setCancelable(false);
        // Runs once after inflating, so only views clickable and with an id at this point report
        // clicks; a listener set on one later replaces this one.
        bindClicks(contentView);
    }

    private void bindClicks(View view) {
        if (view.isClickable() && view.getId() != View.NO_ID) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    /**
     * @param type 显示方式，目前只有居中显示
     */
    public void show(int type) {
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after a click; the listener has to dismiss it.
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogClick(this, v.getId());
        }
    }
}
