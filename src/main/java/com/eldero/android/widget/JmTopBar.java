package com.eldero.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Top bar with a back button on the left and the title in the middle (android:text). */
public class JmTopBar extends FrameLayout {

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    private final TextView left;

    public JmTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The back text is fixed; only the title comes from the layout.
        left = new TextView(context);
        left.setText("返回");
        left.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is in pixels, not dp.
        left.setPadding(24, 0, 24, 0);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        TextView title = new TextView(context);
        // The title comes from android:text in the layout. Without attrs it stays empty.
        title.setText(attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        // This replaces any earlier listener.
        left.setOnClickListener(v -> listener.onLeftClick());
    }
}
