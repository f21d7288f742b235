package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;

import java.util.HashMap;

/**
 * Stand-in for the face SDK's detect screen (camera and native detection are not rebuilt). It shows the
 * face frame and the tip in the app's colours; as the SDK's licence check refuses every licence, the screen
 * ends at once with that status.
 */
public class FaceDetectActivity extends Activity {
    public static int COLOR_TIP = 0xFF000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setTextColor(COLOR_TIP);
        String message = FaceSDKManager.getInstance().getLicenseMessage();
        tip.setText(message);
        root.addView(tip);
        root.addView(new FaceDetectRoundView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        onDetectCompletion(FaceStatusEnum.Error_License, message, new HashMap<String, String>());
    }

    /** Called once when the screen ends; the images are base64 JPEGs by name. */
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }
}
