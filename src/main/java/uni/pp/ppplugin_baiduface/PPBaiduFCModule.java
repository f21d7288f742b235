/*
 * Weex module that opens face liveness or face detection screens and reports their outcome to
 * JavaScript. faceliveness and recycler each store the caller's callback, apply the options to SDK
 * and static UI state in SetOptions, and then call startItemActivity. That applies fixed detection
 * settings and opens the screen through PPUtil, whose listener passes the result to the stored
 * callback. The callback field and the static liveness list are shared, so a later call replaces
 * what an earlier one set. ckcamera asks for camera permission and reports whether it is currently
 * granted.
 */
package uni.pp.ppplugin_baiduface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.example.ExampleApplication;
import com.baidu.idl.face.example.FaceDetectExpActivity;
import com.baidu.idl.face.example.FaceLivenessExpActivity;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import uni.pp.ppplugin_baiduface.util.PPResultListener;
import uni.pp.ppplugin_baiduface.util.PPResultModel;
import uni.pp.ppplugin_baiduface.util.PPUtil;

public class PPBaiduFCModule extends WXSDKEngine.DestroyableModule {
    private static PPResultListener resultListener;
    /**
     * Holds the callback of the latest faceliveness or recycler call; the result listener in
     * startItemActivity invokes it.
     */
    public JSCallback mycallback;

    @JSMethod(uiThread = true)
    public void faceliveness(JSONObject options, JSCallback callback) {
        mycallback = callback;
        SetOptions(options);
        // When the instance context is not an Activity, no screen opens and the callback is never
        // invoked.
        if( mWXSDKInstance.getContext() instanceof Activity){
           startItemActivity(mWXSDKInstance.getContext(), FaceLivenessExpActivity.class);
        }
    }

    @JSMethod(uiThread = true)
    public void recycler(JSONObject options, JSCallback callback) {
        mycallback = callback;
        SetOptions(options);
        if( mWXSDKInstance.getContext() instanceof Activity){
            startItemActivity(mWXSDKInstance.getContext(), FaceDetectExpActivity.class);
        }
    }

    /**
     * Initializes the SDK with licenseId and a file name built as name + "." + suffix (name "a"
     * with suffix "b" gives "a.b"). It then fills the static liveness list and applies the
     * optional colors and switches.
     */
    private void SetOptions(JSONObject options){
        String licenseName = options.getString("licenseName");
        String licenseSuffix = options.getString("licenseSuffix");
        String licenseId = options.getString("licenseId");
        JSONArray liveActionArray = options.getJSONArray("liveActionArray");
        // A missing array leaves the liveness list empty.
        if (liveActionArray == null) {
            liveActionArray = new JSONArray();
        }

        //设置百度云图授权信息
        FaceSDKManager.getInstance().initialize(mWXSDKInstance.getContext(),
                licenseId, licenseName + "." + licenseSuffix);

        // Cleared first, so actions from an earlier call do not pile up.
        ExampleApplication.livenessList.clear();

        for (Object item : liveActionArray) {
            // Items must be strings, or the cast throws. Unknown names match no case and are
            // skipped, and repeated names are added again, so ["Eye","Blink","Eye"] gives [Eye,
            // Eye].
            String name = (String) item;
            switch (name) {
                case "Eye":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);
                    break;
                case "Mouth":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.Mouth);
                    break;
                case "HeadUp":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.HeadUp);
                    break;
                case "HeadDown":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.HeadDown);
                    break;
                case "HeadLeft":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeft);
                    break;
                case "HeadRight":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.HeadRight);
                    break;
                case "HeadLeftOrRight":
                    ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
                    break;

            }

        }
        if(options.containsKey("bgColor")){
            // Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise. These are static fields, so a color stays set
            // for later calls that omit the key.
            FaceDetectRoundView.COLOR_BG = Color.parseColor(options.getString("bgColor"));
        }
        if(options.containsKey("textColor")){
            // One textColor value sets the ring color and the tip color of both screens.
            FaceDetectRoundView.COLOR_ROUND = Color.parseColor(options.getString("textColor"));
            FaceDetectActivity.COLOR_TIP  = Color.parseColor(options.getString("textColor"));
            FaceLivenessActivity.COLOR_TIP = Color.parseColor(options.getString("textColor"));
        }

        if(options.containsKey("isSound")){
            boolean isSound = options.getBooleanValue("isSound");
            // Reads the current config, changes one flag and writes it back. When the key is
            // absent, the earlier setting stays.
            FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
            config.setSound(isSound);
            FaceSDKManager.getInstance().setFaceConfig(config);
        }
        if(options.containsKey("AutoClip")){
            boolean AutoClip = options.getBooleanValue("AutoClip");
            FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
            config.setAutoClipFaceImg(AutoClip);
            FaceSDKManager.getInstance().setFaceConfig(config);
        }
    }

    @JSMethod(uiThread = true)
    public void ckcamera(JSONObject options, final JSCallback callback) {
        if( mWXSDKInstance.getContext() instanceof Activity){
            int requestCode = 99;
          // The cast is guarded by the instanceof check above.
          requestPermissions((Activity) mWXSDKInstance.getContext(),requestCode, "android.permission.CAMERA");
        }
        // 回调当前权限状态；刚发起的申请，结果由再次调用得知
        JSONObject object = new JSONObject();
        object.put("granted", ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
        callback.invoke(object);
    }

    /**
     * Starts from the SDK's current config, sets the liveness list and random flag from the shared
     * static state, and fixes the quality thresholds on every launch.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 设置活体动作，通过设置list LivenessTypeEunm.Eye, LivenessTypeEunm.Mouth,
        // LivenessTypeEunm.HeadUp, LivenessTypeEunm.HeadDown, LivenessTypeEunm.HeadLeft,
        // LivenessTypeEunm.HeadRight
        config.setLivenessTypeList(ExampleApplication.livenessList);
        // 设置活体动作，是否随机
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);

        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(40.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
      config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        // 设置人脸检测的线程数
        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    private void startItemActivity(Context context, Class cls) {
        // 选择支持活体
        setFaceConfig();
        Intent intent = new Intent(context, cls);
        PPUtil ppUtil = new PPUtil();
        ppUtil.openBaiduFace(context, intent, new PPResultListener() {
            @Override
            public void onCallBack(PPResultModel model) {
                // The JavaScript side gets the keys FaceStatusEnum, message and base64ImageMap,
                // copied from the result model.
                JSONObject object = new JSONObject();
                object.put("FaceStatusEnum",model.status);
                object.put("message",model.message);
                object.put("base64ImageMap",model.base64ImageMap);
                //全局回调
                mycallback.invoke(object);
            }
        });
    }

    @Override
    public void destroy() {

    }
    // 判断权限
    public void requestPermissions(Activity activity, int requestCode, String requestPermission) {
        // A null or empty permission does nothing. Below API 23 no request is made, and any
        // exception is printed and swallowed.
        if (requestPermission != null && requestPermission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(requestPermission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission);
                        // Asked only when not yet granted. The user's answer goes to the
                        // Activity's onRequestPermissionsResult with this requestCode, not to this
                        // module.
                        activity.requestPermissions(new String[]{requestPermission}, requestCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
