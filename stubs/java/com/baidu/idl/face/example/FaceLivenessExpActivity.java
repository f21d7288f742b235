package com.baidu.idl.face.example;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

import uni.pp.ppplugin_baiduface.util.PPUtil;

/**
 * Stand-in for the face SDK sample's liveness screen, as the plugin uses it: it hands the result to the
 * receiver that {@link PPUtil#openBaiduFace} put in the intent, and closes.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        ResultReceiver receiver = getIntent().getParcelableExtra(PPUtil.EXTRA_RESULT);
        if (receiver != null) {
            Bundle result = new Bundle();
            result.putString("status", status.name());
            result.putString("message", message);
            result.putSerializable("base64ImageMap", base64ImageMap);
            receiver.send(RESULT_OK, result);
        }
        finish();
    }
}
