package cn.lansatec.libproject.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上次有效点击不足1秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starts one delay back so the first click passes even right after boot. Example: clicks at
     * 5000, 5600, 6000 ms; 5600 is dropped.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
