package uni.pp.ppplugin_baiduface.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.HashMap;

/**
 * Opens a face screen and turns its result into one {@link PPResultModel}.
 */
public class PPUtil {
    /** Intent extra holding the ResultReceiver the face screen answers to. */
    public static final String EXTRA_RESULT = "uni.pp.ppplugin_baiduface.result";

    @SuppressWarnings("unchecked")
    public void openBaiduFace(Context context, Intent intent, final PPResultListener listener) {
        // Results are posted to the main thread, where the listener runs.
        intent.putExtra(EXTRA_RESULT, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            private boolean delivered;

            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                // Only the first result reaches the listener; later sends are ignored.
                if (delivered) {
                    return;
                }
                delivered = true;
                PPResultModel model = new PPResultModel();
                model.status = data.getString("status");
                model.message = data.getString("message");
                model.base64ImageMap = (HashMap<String, String>) data.getSerializable("base64ImageMap");
                listener.onCallBack(model);
            }
        });
        // From a context that is not an Activity, the intent needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }
}
