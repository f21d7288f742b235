/*
 * Final wallet-opening screen: gathers a six-digit payment password twice, an SMS code and three
 * agreement ticks. It sends them, together with the details held in the current params, to
 * OpenAccountForTd.do and opens OpenResultActivity on success. The send-code tap and submit both
 * go through requestRdsToken, which gets a token name from GetTransRedisToken.do and then either
 * requests an SMS code or calls openAccount. The SMS reply goes to SendCodeCallback, which stores
 * genMessage and genPhone here and starts a countdown on timerManager. CountdownTickListener
 * lowers sec on each firing and calls resetSendButton at zero.
 */
package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvitix.powerenter.PEEditText;
import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.activity.ActivityManager2;
import app.network.RequestCallback;
import app.ui.helpers.JsonUtil;
import app.ui.helpers.LogUtil2;
import app.ui.helpers.PinEditTextSetup;
import app.ui.helpers.TimerManager;
import app.ui.helpers.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenWalletThirdActivity extends BaseFragmentActivity {
    private PEEditText pwdEdit;
    private PEEditText confirmPwdEdit;
    private CheckBox infoAgreeCheck;
    private CheckBox riskAgreeCheck;
    private CheckBox bankAgreeCheck;
    private TextView sendCodeView;
    private TextView codeView;
    /**
     * Seconds left on the send-code countdown; package-private because CountdownTickListener
     * decrements it, and resetSendButton sets it back to 60.
     */
    int sec = 60;
    /**
     * Shared with SendCodeCallback, which schedules the countdown under the send view's id, and
     * with resetSendButton, which cancels it by that same id.
     */
    TimerManager timerManager = new TimerManager(this);

    /**
     * Checks run in order and the first failure toasts and returns false; both password fields
     * must be exactly six characters, and all three boxes must be ticked.
     */
    private boolean checkInput() {

        if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
            ToastUtil.showToast(activity, "请输入支付密码");
            return false;
        }
        if (confirmPwdEdit.getText().toString().length() != 6) {
            ToastUtil.showToast(activity, "请输入6位密码");
            return false;
        }

        if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
            ToastUtil.showToast(activity, "请输入确认密码");
            return false;
        }
        if (pwdEdit.getText().toString().length() != 6) {
            ToastUtil.showToast(activity, "请输入6位密码");
            return false;
        }

        if (TextUtils.isEmpty(codeView.getText().toString())) {
            ToastUtil.showToast(activity, "请输入验证码");
            return false;
        }

        if (!infoAgreeCheck.isChecked()) {
            // The toast repeats the box's own label, built in initViews from DeptName.
            ToastUtil.showToast(activity, infoAgreeCheck.getText().toString());
            return false;
        }
        if (!bankAgreeCheck.isChecked()) {
            ToastUtil.showToast(activity, "请同意《示例金融机构个人人名币银行结算账户管理协议》");
            return false;
        }
        if (!riskAgreeCheck.isChecked()) {
            ToastUtil.showToast(activity, "请同意本人已充分了解并知晓出租、出借、出售、购买账户的法律责任和惩罚措施，承诺依法依规开立和使用本人账户");
            return false;
        }

        return true;
    }

    private void initViews() {
        pwdEdit = findViewById(R.id.etPassword);
        confirmPwdEdit = findViewById(R.id.etConfirm);
        codeView = findViewById(R.id.tvcode);
        sendCodeView = findViewById(R.id.send_tv);
        sendCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestRdsToken("sms");
            }
        });

        infoAgreeCheck = findViewById(R.id.cb1);
        PinEditTextSetup.setupPinInput(pwdEdit, confirmPwdEdit);
        String deptName = (String) ActivityManager2.getCurrentParams().get("DeptName");
        // String concatenation turns a missing DeptName into the text null inside the label.
        infoAgreeCheck.setText("本人知悉并同意" + deptName + "获取本人在运营商的手机号码、证件号码与姓名信息。");

        bankAgreeCheck = findViewById(R.id.cb3);
        riskAgreeCheck = findViewById(R.id.cb2);
        // The listener only opens the agreement page with the user's name and department; the
        // CheckBox still toggles on the same tap as usual.
        bankAgreeCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userName", ActivityManager2.getCurrentParams().get("RealName"));
                params.put("deptName", ActivityManager2.getCurrentParams().get("DeptName"));
                openPageWithData(AgreementWebActivity.class, params);

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_wallet_third);
        initViews();
        setTitleBar("开通我的钱包", 0);
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    // Submit does not call openAccount directly; it first fetches a fresh token
                    // name, and openAccount runs from that reply.
                    requestRdsToken("open");
                }


            }
        });

    }

    @Override
    protected void onDestroy() {
        pwdEdit.clear();
        confirmPwdEdit.clear();
        pwdEdit.onDestroy();
        confirmPwdEdit.onDestroy();
        super.onDestroy();
    }


    /**
     * Every value read with toString must be present in the current params, or the call throws
     * NullPointerException before any request is sent; GenPhone and BindCardNo are the ones
     * OpenWalletSecondActivity put there.
     */
    private void openAccount(String tokenName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ChannelId", ActivityManager2.getCurrentParams().get("ChannelId").toString());
        params.put("DeptId", ActivityManager2.getCurrentParams().get("DeptId").toString());
        params.put("_RdsTokenName", tokenName);
        // genMessage is null until a SendCodeCallback reply has arrived on this screen.
        params.put("GenMessage", genMessage);
        params.put("Token", ActivityManager2.getCurrentParams().get("Token").toString());
        params.put("Address", ActivityManager2.getCurrentParams().get("Address").toString());
        params.put("RealName", ActivityManager2.getCurrentParams().get("RealName").toString());
        params.put("IdNo", ActivityManager2.getCurrentParams().get("IdNo").toString());
        // When the stored ID validity is the long-term text, the fixed value 99991231 is sent in
        // its place; any other value goes through unchanged.
        if ("长期".equals(ActivityManager2.getCurrentParams().get("IdTime").toString())) {
            params.put("IdTime", "99991231");
        } else {
            params.put("IdTime", ActivityManager2.getCurrentParams().get("IdTime").toString());
        }
        params.put("GenPhone", ActivityManager2.getCurrentParams().get("GenPhone").toString());
        // The typed SMS code travels under _pTokenName.
        params.put("_pTokenName", codeView.getText().toString());
        params.put("WorkCode", ActivityManager2.getCurrentParams().get("WorkCode").toString());
        params.put("OccupaType", ActivityManager2.getCurrentParams().get("OccupaType").toString());
        // The bound-card phone is the same GenPhone value, not a separate field.
        params.put("BindCardPhone", ActivityManager2.getCurrentParams().get("GenPhone").toString());
        params.put("BindCardNo", ActivityManager2.getCurrentParams().get("BindCardNo").toString());
        // Both passwords are read with the same pwdKey.
        params.put("TrsPassWord", pwdEdit.getValue(pwdKey));
        params.put("ConfirmTrsPassword", confirmPwdEdit.getValue(pwdKey));
        httpClient.request("OpenAccountForTd.do", params, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Any reply delivered to onSuccess leads to OpenResultActivity; the body is only
                // written to the log in chunks.
                LogUtil2.logErrorChunked("tag", result);
                openPage(OpenResultActivity.class);
            }
        }, true);

    }


    /**
     * type selects the follow-up to the token reply: "sms" requests a code and any other value
     * opens the account; it is final so the anonymous callback can read it.
     */
    private void requestRdsToken(final String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ChannelId", ActivityManager2.getCurrentParams().get("ChannelId").toString());
        params.put("Token", ActivityManager2.getCurrentParams().get("Token").toString());
        params.put("DeptId", ActivityManager2.getCurrentParams().get("DeptId").toString());
        httpClient.request("GetTransRedisToken.do", params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                String tokenName = JsonUtil.getNonEmptyString(response, "_RdsTokenName");
                if (type.equals("sms")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Token", ActivityManager2.getCurrentParams().get("Token").toString());
                    params.put("TokenMessage", "000041");
                    // The code goes to GenPhone from the earlier screen, not to anything typed
                    // here.
                    params.put("MobileNo", ActivityManager2.getCurrentParams().get("GenPhone").toString());
                    params.put("ChannelId", ActivityManager2.getCurrentParams().get("ChannelId").toString());
                    params.put("DeptId", ActivityManager2.getCurrentParams().get("DeptId").toString());


                    params.put("_RdsTokenName", tokenName);
                    // Passing sendCodeView lets SendCodeCallback disable it and run the countdown
                    // on it.
                    requestSmsCode("GenPhoneTokenForPublic.do", sendCodeView, params);
                } else {
                    openAccount(tokenName);
                }

            }
        }, true);


    }


    private void requestSmsCode(String url, TextView tview, Map<String, String> params) {
        httpClient.request(url, params, new SendCodeCallback(this, tview), true);
    }


    /**
     * Filled by SendCodeCallback from the SMS reply and sent by openAccount as GenMessage.
     */
    String genMessage;
    String genPhone;


    /**
     * Called by CountdownTickListener when sec reaches zero. It cancels the task by the view's id,
     * which is the id SendCodeCallback scheduled it under, then re-enables the view and resets sec
     * to 60 so the next countdown starts full.
     */
    public void resetSendButton(TextView send_tv) {
        timerManager.cancelTask(send_tv.getId());
        send_tv.setEnabled(true);
        send_tv.setText("获取验证码");
        sec = 60;
    }
}
