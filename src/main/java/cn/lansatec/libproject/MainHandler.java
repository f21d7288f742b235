package cn.lansatec.libproject;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，界面更新消息都在主线程处理
 */
public class MainHandler extends Handler {

    public MainHandler(Handler.Callback callback) {
        // Bound to the main looper, whichever thread constructs it.
        super(Looper.getMainLooper(), callback);
    }
}
