/*
 * Runs a face liveness check, then sends the result to a server comparison or straight back to the
 * caller. onCreate requests camera and storage permissions, warns on rooted devices and wires the
 * button to startLiveness. startLiveness configures the liveness SDK with a shuffled action list
 * and livenessCallback. On success the callback passes the LiveInfo hack params to verifyFace,
 * which posts FaceCompare.do when ActivityManager2's current params hold RealName and otherwise
 * calls submitFace at once. submitFace saves the result to a private file and finishes with result
 * code 200.
 */
package com.qualenex.directbank.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.util.RootUtil;

import com.melvitix.jsnx.user.client.bean.FaceImageBean;
import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.activity.ActivityManager2;
import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 人脸识别
 */
public class FaceActivity extends BaseFragmentActivity {
    //人脸
    String licenceKey= "MzEyMTE2ja2mKEHaR4Dpi6V4eOqjiqb7Mt/w3pnl4+tw/+eg3saq7wu/8iuf9Ikc7Kin9txh1ynyvoZg3xfx1osc3+Xv2cqd0fDo6+Ur1bRa6cqj8+jq1+tn5Bsx9+ye9+/f9+lu9iXt";

    /**
     * Shows the retry message after a failed FaceCompare.do request; assigned in onCreate.
     */
    TextView hintView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        System.gc();
    }

    /**
     * 启动活体检测
     */
    private void startLiveness() {
        ArrayList<Integer> actionList = new ArrayList<>();
        actionList.add(2);
        actionList.add(4);
        actionList.add(16);
        actionList.add(8);
        // Shuffling changes the order of the four action codes handed to CwLiveConfig on each run.
        Collections.shuffle(actionList);
        new CwLiveConfig()
                .licence(licenceKey)
                .facing(1)
                .actionList(actionList)
                .actionGroup(1)
                .actionCount(2)
                .playSound(true)
                .showResultPage(false)
                .showReadyPage(false)
                .returnActionPic(false)
                .imageCompressionRatio(40)
                .frontDetectCallback(livenessCallback)
                .startActivty(activity, LiveStartActivity.class);
    }

    /**
     * Reached after a successful comparison that no longer finds RealName, or directly when
     * RealName was absent from the start.
     */
    private void submitFace(String base64Img) {
        JSONObject json = new JSONObject();
        JsonUtil.putString(json, "base64Img", base64Img);
        JsonUtil.putString(json, "Type", "2");
        saveResult(json.toString());
        // Result code 200 hands the face result to the caller as the extra "result"; it is also
        // written to the "result" file.
        setResult(200, new Intent().putExtra("result", json.toString()));
        finish();
    }

    private void saveResult(String obj){

        FaceImageBean fb = new FaceImageBean(obj);
        try {
            // MODE_PRIVATE replaces any earlier 'result' file, so only the latest face result is
            // kept; a failure here is only printed and does not stop submitFace.
            FileOutputStream f = getApplicationContext().openFileOutput("result", Context.MODE_PRIVATE);
            ObjectOutputStream o= new ObjectOutputStream(f);
            o.writeObject(fb);
            o.close();
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 活体检测回调
     */
    private final FrontDetectCallback livenessCallback = new FrontDetectCallback() {

        @Override
        public void onLivenessCancel(final int stepIndex) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // stepIndex 0 is reported as the ready page, and any other value as the
                    // liveness page.
                    Toast.makeText(activity, ((stepIndex == 0) ? "准备页面" : "活体页面") + "用户取消检测：", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onLivenessFail(final int errorCode) {

            // The thread check lets this callback arrive on any thread: Toasts are shown directly
            // on the main thread and posted to it otherwise.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showErrorCode(errorCode);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorCode(errorCode);
                    }
                });
            }
        }

        @Override
        public void onLivenessSuccess(LiveInfo livingInfo) {
            // A null LiveInfo records face result 2 with Builder and stops; otherwise result 1 is
            // recorded before verification.
            if (livingInfo == null) {
                Builder.setFaceResult(activity, 2);
                return;
            }
            Builder.setFaceResult(activity, 1);

            String encryData = livingInfo.getHackParams();
            verifyFace(encryData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.snx_activity_face);
        setTitleBar("人脸识别", 0);
        Button bt_live = findViewById(R.id.btSubmit);
        hintView = findViewById(R.id.hint_tv);
        ImageView imageView = findViewById(R.id.image_view);
        //6.0以上动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissionArr[] = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Requested at runtime from API 23 on; the liveness button is wired below whatever the
            // user answers.
            requestPermissions(permissionArr, 9876);
        }
        if (RootUtil.isDeviceRooted()) {
            Toast.makeText(this, "此设备可能为Root设备或模拟器设备", Toast.LENGTH_SHORT).show();
        }
        bt_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLiveness();
            }
        });


        if (ActivityManager2.getCurrentParams().get("RealName") != null) {
            String realName = (String) ActivityManager2.getCurrentParams().get("RealName");
            String idNo = (String) ActivityManager2.getCurrentParams().get("IdNo");
            String openId = (String) ActivityManager2.getCurrentParams().get("Token");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after every destroy, including the finish in submitFace, so Builder is cleared each
        // time this screen closes.
        Builder.clear(true);
    }

    @Override
    protected void handlePermissionGranted(int requestCode) {
        super.handlePermissionGranted(requestCode);
    }

    private void verifyFace(final String base64Img) {

        final Map<String, String> params = new HashMap<>();
        params.put("Img", base64Img);
        if (ActivityManager2.getCurrentParams().get("RealName") != null) {
            // When RealName is present, ChannelId, Token and DeptId must be present too, because
            // toString() is called on each and a missing one throws.
            params.put("ChannelId",ActivityManager2.getCurrentParams().get("ChannelId").toString());
            params.put("Token",ActivityManager2.getCurrentParams().get("Token").toString());
            params.put("DeptId",ActivityManager2.getCurrentParams().get("DeptId").toString());

            NetworkClient.post("FaceCompare.do", params, new RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject result) {
                    //人脸对比成功
                    if (ActivityManager2.getCurrentParams().get("RealName")!=null){
                        openPageWithData(OpenWalletFirstActivity.class, ActivityManager2.getCurrentParams());
                    }else{
                        submitFace(base64Img);
                    }

                }

                @Override
                public void onError(Activity activity, String message) {
                    hintView.setText("人脸识别比对失败,请重新拍摄");
                    Toast.makeText(activity, "人脸识别比对失败,请重新拍摄", Toast.LENGTH_SHORT).show();
                }

            }, false);
        } else {
            // Without RealName the values come from intent extras and no comparison request is
            // made; the image goes straight to submitFace.
            params.put("ChannelId",getIntent().getStringExtra("ChannelId"));
            params.put("Token",getIntent().getStringExtra("Token"));
            params.put("DeptId",getIntent().getStringExtra("DeptId"));
            submitFace(base64Img);
        }
    }


    private void showErrorCode(int errorCode) {
        // Codes -8, 700, 705 and 706 get specific messages with the code appended; 720 asks the
        // user to check the authorization code and omits the code; any other value shows the raw
        // code.
        switch (errorCode) {
            case -8:
                Toast.makeText(activity, "未按提示做出相应动作：" + errorCode, Toast.LENGTH_SHORT).show();
                break;
            case 700:
                Toast.makeText(activity, "没有检测到人脸：" + errorCode, Toast.LENGTH_SHORT).show();
                break;
            case 720:
                Toast.makeText(activity, "SDK初始化失败，请检查授权码", Toast.LENGTH_SHORT).show();
                break;
            case 705:
                Toast.makeText(activity, "锁屏或退出后台：" + errorCode, Toast.LENGTH_SHORT).show();
                break;
            case 706:
                Toast.makeText(activity, "人脸验证失败：" + errorCode, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
