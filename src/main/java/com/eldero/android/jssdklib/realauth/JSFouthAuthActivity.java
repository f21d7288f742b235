/*
 * Shows the signed-in user's authentication level, from two to five, and lets a level-three user
 * raise it to level four through a face comparison. On creation it reads a token from the stored
 * user info and posts it with a time-stamped MD5 sign to the gateway's findUserByToken service. It
 * then decrypts the reply into the name, card id, uuid, level and mobile fields and renders the
 * level rows. Tapping the level-four row checks permissions and hands the user details to
 * LansaTec; the outcome arrives as a local broadcast, and a pass triggers a request that changes
 * the level on the portal. Outcomes go back to the caller with RESULT_CANCELED and a result extra
 * of true, false or cancel.
 */
package com.eldero.android.jssdklib.realauth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.AesUtil;
import com.eldero.android.utils.LansaTec;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.CryptoUtils;
import com.eldero.android.utils.http.HttpUtils;
import com.eldero.android.utils.http.callback.RequestCallBack;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.SPUtils;
import com.eldero.android.utilslibrary.StringUtils;
import com.eldero.android.utilslibrary.ToastUtils;
import com.eldero.android.widget.JmTopBar;
import com.eldero.android.widget.statusbar.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户认证等级页面
 */

@SuppressLint("NewApi")
public class JSFouthAuthActivity extends FragmentActivity implements View.OnClickListener {

    private JmTopBar mTopToolBar;

    private ImageView img_user_header;
    private TextView realstatus;
    private TextView reallevel;
    private TextView tv_level1;
    private TextView tv_level2;

    private TextView tv_level3;
    private TextView tv_level4;
    private TextView tv_level5;


    /**
     * Starts at "2" and is replaced by the authlevel field of the lookup reply, which can set it
     * to an empty string; initUserInfo and onClick match it against the strings "2" to "5".
     */
    private String authLevel = "2";
    /**
     * Filled by the user lookup. realName and cardId must both be non-empty before onClick starts
     * face authentication, and together with phone they are passed to LansaTec.
     */
    private String realName;
    private String cardId;
    /**
     * Sent as the jisuuid query parameter when requestLevel changes the level on the portal.
     */
    private String uuid;
    /**
     * Shared by both network requests: shown before each is sent and dismissed in their callbacks.
     */
    public ProgressDialog pDialog;
    private String phone;

    /**
     * Registered in onCreate and unregistered in onDestroy; nulled afterwards so unregistering
     * runs at most once.
     */
    private DefaultBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_fourth_auth);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        mTopToolBar = findViewById(R.id.top_toolbar);

        img_user_header = findViewById(R.id.img_user_header);
        realstatus = findViewById(R.id.realstatus);
        reallevel = findViewById(R.id.reallevel);
        tv_level1 = findViewById(R.id.tv_level1);
        tv_level2 = findViewById(R.id.tv_level2);
        tv_level3 = findViewById(R.id.tv_level3);
        tv_level4 = findViewById(R.id.tv_level4);
        tv_level5 = findViewById(R.id.tv_level5);

        // The toolbar back arrow reuses onBackPressed, so both back paths return the "cancel"
        // result.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        tv_level1.setOnClickListener(this);
        tv_level2.setOnClickListener(this);
        tv_level3.setOnClickListener(this);
        tv_level4.setOnClickListener(this);
        tv_level5.setOnClickListener(this);


        // Receives the face comparison outcome on "action.broadcast.live"; LocalBroadcastManager
        // delivers only broadcasts sent within this app process.
        receiver = new DefaultBroadcastReceiver();
        IntentFilter filter = new IntentFilter(
                "action.broadcast.live");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        pDialog = new ProgressDialog(JSFouthAuthActivity.this);
        pDialog.setMessage("请稍等");
        // User info is a JSON string stored under "userinfo"; when it is missing or empty no
        // lookup is made and the layout's defaults stay on screen.
        SPUtils instance = SPUtils.init("user_info");
        String token = "";
        String userInfo = instance.getString("userinfo", "");
        if (userInfo != null && !"".equals(userInfo)) {
            try {
                JSONObject object = new JSONObject(userInfo);
                // If the JSON cannot be parsed, token stays empty and initUser sends no request.
                token = object.optString("token", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initUser(token);
        }
    }


    /**
     * 初始化用户等级信息
     */
    private void initUser(String token) {
        pDialog.show();
        if (!StringUtils.isEmpty(token)) {
            // The same 14-digit year-to-second timestamp is sent as the time field and hashed into
            // the sign, so it is computed once and reused for both.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sdf.format(new Date(System.currentTimeMillis()));
            String sign = EncryptUtils.encryptMD5ToString(Constant.NEW_APPMARK + Constant.NEW_APPWORD + date);
            Map<String, String> parmers = new HashMap<>();
            parmers.put("token", token);
            // params is a JSON object string holding only the token, e.g. {"token":"<token>"}.
            String param = JSON.toJSONString(parmers);
            HttpUtils.post(Constant.GOV_PORTAL_URL + "jsjis/gateway/interface.do")
                    .upForms("appmark", Constant.NEW_APPMARK)
                    .upForms("time", date)
                    .upForms("sign", sign)
                    .upForms("servicename", "findUserByToken")
                    .upForms("params", param)
                    .execute(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Retcode "000000" marks success; the data field is encrypted with
                                // NEW_APPWORD, and CryptoUtils turns it into a JSON object
                                // carrying name, cardid, uuid, authlevel and mobile.
                                if (json.optString("retcode", "").equals("000000")) {
                                    String data = json.optString("data", "");
                                    String decrypted = CryptoUtils.decrypt(Constant.NEW_APPWORD, data);
                                    JSONObject userData = new JSONObject(decrypted);
                                    realName = userData.optString("name", "");
                                    cardId = userData.optString("cardid", "");
                                    uuid = userData.optString("uuid", "");
                                    authLevel = userData.optString("authlevel", "");
                                    phone = userData.optString("mobile", "");
                                    pDialog.dismiss();
                                    initUserInfo();
                                    // Returning here skips the failure handling below, which is
                                    // reached when the retcode differs or any parse or decrypt
                                    // step throws.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pDialog.dismiss();
                            ToastUtils.showShort("获取用户等级失败");
                            // Without user data the page cannot show a level, so it closes after
                            // the toast.
                            finish();
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            pDialog.dismiss();
                            ToastUtils.showShort("获取用户等级失败");
                            finish();
                        }
                    });
        }
    }


    /**
     * 更新数据
     */
    public void initUserInfo() {
        // For each level from 2 to 5, rows up to that level read 已认证 with the plain shape and rows
        // above it read 前往认证 with the selected shape and are enabled. For example, at level 3 rows
        // one to three are verified and row three is disabled, while rows four and five stay
        // enabled. An empty value leaves the page untouched; a non-empty value outside 2 to 5 only
        // sets the header image. Rows one and two are never enabled or disabled here.
        if (!StringUtils.isEmpty(authLevel)) {
            img_user_header.setBackground(getResources().getDrawable(R.drawable.user_login));
            if ("2".equals(authLevel)) {
                reallevel.setText("认证等级:二级");
                realstatus.setText("手机认证用户");
                tv_level1.setText("已认证");
                tv_level2.setText("已认证");
                tv_level3.setText("前往认证");
                tv_level4.setText("前往认证");
                tv_level5.setText("前往认证");
                tv_level1.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level2.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level3.setBackgroundResource(R.drawable.js_fouth_auth_shape_selected);
                tv_level4.setBackgroundResource(R.drawable.js_fouth_auth_shape_selected);
                tv_level5.setBackgroundResource(R.drawable.js_fouth_auth_shape_selected);
                tv_level3.setEnabled(true);
                tv_level4.setEnabled(true);
                tv_level5.setEnabled(true);
            } else if ("3".equals(authLevel)) {
                reallevel.setText("认证等级:三级");
                realstatus.setText("实名认证用户");
                tv_level1.setText("已认证");
                tv_level2.setText("已认证");
                tv_level3.setText("已认证");
                tv_level4.setText("前往认证");
                tv_level5.setText("前往认证");
                tv_level1.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level2.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level3.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level4.setBackgroundResource(R.drawable.js_fouth_auth_shape_selected);
                tv_level5.setBackgroundResource(R.drawable.js_fouth_auth_shape_selected);
                tv_level3.setEnabled(false);
                tv_level4.setEnabled(true);
                tv_level5.setEnabled(true);
            } else if ("4".equals(authLevel)) {
                reallevel.setText("认证等级:四级");
                realstatus.setText("实人认证用户");
                tv_level1.setText("已认证");
                tv_level2.setText("已认证");
                tv_level3.setText("已认证");
                tv_level4.setText("已认证");
                tv_level5.setText("前往认证");
                tv_level1.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level2.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level3.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level4.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level5.setBackgroundResource(R.drawable.js_fouth_auth_shape_selected);
                tv_level3.setEnabled(false);
                tv_level4.setEnabled(false);
                tv_level5.setEnabled(true);
            } else if ("5".equals(authLevel)) {
                reallevel.setText("认证等级:五级");
                realstatus.setText("实证认证用户");
                tv_level1.setText("已认证");
                tv_level2.setText("已认证");
                tv_level3.setText("已认证");
                tv_level4.setText("已认证");
                tv_level5.setText("已认证");
                tv_level1.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level2.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level3.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level4.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level5.setBackgroundResource(R.drawable.js_fouth_auth_shape);
                tv_level3.setEnabled(false);
                tv_level4.setEnabled(false);
                tv_level5.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rows one and two have no branch, so tapping them does nothing. Row four acts only at
        // levels 2 and 3; at level 2 it asks for real-name verification first.
        int id = view.getId();
        if (id == R.id.tv_level3) {
            ToastUtils.showShort("暂不支持该功能");
        } else if (id == R.id.tv_level4) {
            if ("2".equals(authLevel)) {
                ToastUtils.showShort("请先进行实名用户认证！");
            } else if ("3".equals(authLevel)) {
                // The face comparison needs both the name and the card id; either one being empty
                // stops the flow with a prompt.
                if (!StringUtils.isEmpty(realName) && !StringUtils.isEmpty(cardId)) {
                    getRealAuth();
                } else {
                    ToastUtils.showShort("请完善信息");
                }
            }
        } else if (id == R.id.tv_level5) {
            ToastUtils.showShort("持续更新中");
        }
    }

    public void getRealAuth() {
        // From API 23 on, storage and camera permissions are checked at runtime; below that they
        // are granted at install, so the flow starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = null;
            //判断哪些权限未授予
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (mPermissionList == null) mPermissionList = new ArrayList<>();
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (mPermissionList == null) mPermissionList = new ArrayList<>();
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            // The list stays null only when both permissions are already granted; otherwise the
            // missing ones are requested with code 0 and onRequestPermissionsResult continues the
            // flow.
            if (mPermissionList == null) startCloud();
            else {
                //申请权限
                String[] permission = new String[mPermissionList.size()];
                mPermissionList.toArray(permission);
                requestPermissions(permission, 0);
            }
        } else {
            //系统低于6.0直接执行
            startCloud();
        }
    }

    private void startCloud() {
        // The "auth" tag is echoed back in the faceCompareTipMsg extra, which is how onReceive
        // recognises the reply to this request.
        LansaTec.getInstance().setRealAuth(this, realName, cardId, phone, "auth");
    }


    /**
     * Handles the face comparison result broadcast and, on a pass, asks the portal to raise the
     * level.
     */
    private class DefaultBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("faceCompareTipMsg");
            // Only messages tagged "auth" are handled; other tips on the same action are ignored.
            if (stringExtra.equals("auth")) {
                // A missing isFaceComparePass extra reads as 0; only a value equal to
                // LansaTec.PASS counts as success and leads to requestLevel.
                if (intent.getIntExtra("isFaceComparePass", 0) == LansaTec.PASS) {
                    ToastUtils.showShort("认证成功");
                    requestLevel();
                } else {
                    ToastUtils.showShort("认证失败");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * Always asks for level 4, since this flow starts only from level 3 in onClick; the uuid
     * identifies the user.
     */
    private void requestLevel() {
        pDialog.show();
        HttpUtils.post(Constant.GOV_PORTAL_URL.replaceFirst("^https:", "http:") + "jmportal/interfaces/changeAuthLevel.do?jisuuid=" + uuid + "&authlevel=4").execute(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                pDialog.dismiss();
                try{
                    // The reply body is AES-encrypted. A null or empty result, or one containing
                    // "errorCode", reports "false"; otherwise the isSuccess field decides between
                    // "true" and "false".
                    String data = AesUtil.decrypt(json, "AES_KEY_16_BYTES");
                    if (data == null || "".equals(data) || data.contains("errorCode")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "false");
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    } else {
                        if ("true".equals(new JSONObject(data).getString("isSuccess"))) {
                            Intent intent = new Intent();
                            intent.putExtra("result", "true");
                            // Every outcome uses RESULT_CANCELED; RealAuthPlugin handles only that
                            // code and tells outcomes apart by the result extra.
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("result", "false");
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errorCode, String msg) {
                pDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("result", "false");
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 matches the request made in getRealAuth.
        if (requestCode == 0) {
            // An empty result array counts as denied, and any single denial clears the flag; e.g.
            // [GRANTED, DENIED] ends with the toast instead of starting the comparison.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                //授予了权限
                startCloud();
            } else {
                Toast.makeText(this, "权限检测失败，请检查应用权限设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // "cancel" is reported by RealAuthPlugin as the user cancelling the level upgrade.
        intent.putExtra("result", "cancel");
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

}
