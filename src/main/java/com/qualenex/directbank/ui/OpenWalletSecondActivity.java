/*
 * Second wallet-opening screen: takes a bank card number, looks up its issuing bank, and passes
 * phone, bank name, card number and bank sequence on to OpenWalletThirdActivity. A lookup is two
 * requests: fetchRedisToken gets a token name from GetTransRedisToken.do, then queryBankCard sends
 * it with the card to CarBinQry.do. The first card entry in that reply fills the bank label and
 * bankSeq. Typing clears the label and restarts a two-second delay on handler, while tapping the
 * label starts a lookup at once. checkInput needs a non-empty bank label, so a successful lookup
 * must follow the last edit before submitting.
 */
package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.activity.ActivityManager2;
import app.network.RequestCallback;
import app.ui.helpers.IdCardUtils;
import app.ui.helpers.JsonUtil;
import app.ui.helpers.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenWalletSecondActivity extends BaseFragmentActivity {
    private Handler handler = new Handler();
    private EditText bankCardEdit;
    private TextView phoneView;
    private TextView bankNameView;
    /**
     * BankSeq of the first card entry from the latest CarBinQry.do reply, sent onward as ClnNo;
     * null until a reply arrives.
     */
    private String bankSeq;


    private Runnable queryBankRunnable = new Runnable() {

        @Override
        public void run() {
            // Skips the lookup only when IdCardUtils accepts the text and its length is not 18;
            // text it rejects goes on to the lookup at any length, as does accepted text of
            // exactly 18 characters.
            if (IdCardUtils.isValid(bankCardEdit.getText().toString()) && bankCardEdit.getText().toString().length() != 18) {
                return;
            }
            fetchRedisToken();
        }
    };

    private void initViews() {
        bankCardEdit = findViewById(R.id.etBankCardno);
        bankNameView = findViewById(R.id.tvBank);
        phoneView = findViewById(R.id.etPhone);
        // TextUtils.isEmpty treats null as empty, so with no phone in the current params the field
        // stays blank.
        String phone = (String) ActivityManager2.getCurrentParams().get("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }


        // Lets the user start a lookup at once instead of waiting out the typing delay; an empty
        // card number only shows a toast.
        bankNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bankCardEdit.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入银行卡号");
                    return;
                }
                fetchRedisToken();
            }
        });

        bankCardEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // The bank found for the previous number no longer holds, so submitting waits for
                // the new lookup.
                bankNameView.setText("");
                // Query the card's bank once typing has paused for two seconds
                if (queryBankRunnable != null)
                    handler.removeCallbacks(queryBankRunnable);

                // Because every edit removes the pending run before posting again, keystrokes at
                // 0.5 s and 1.2 s give a single lookup at 3.2 s.
                handler.postDelayed(queryBankRunnable, 2000);

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_wallet_second);
        initViews();
        setTitleBar("开通我的钱包", 0);
        findViewById(R.id.btSubmit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkInput()) {

                            // Adds the four values to the map getCurrentParams returns and hands
                            // that map to the next screen, whose openAccount reads GenPhone and
                            // BindCardNo through getCurrentParams.
                            Map<String, Object> params = ActivityManager2.getCurrentParams();
                            params.put("GenPhone", phoneView.getText().toString());
                            params.put("BankName", bankNameView.getText().toString());
                            params.put("BindCardNo", bankCardEdit.getText().toString());
                            params.put("ClnNo", bankSeq);
                            openPageWithData(OpenWalletThirdActivity.class, params);
                        }

                    }
                });

        findViewById(R.id.img_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

    }


    /**
     * Checks run in order and the first failure shows its toast and returns false; the bank-label
     * check is what blocks submission until a lookup has filled the label.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(bankCardEdit.getText().toString())) {
            ToastUtil.showToast(activity, "请输银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(bankNameView.getText().toString())) {
            ToastUtil.showToast(activity, "请选择发行卡");
            return false;
        }
        if (TextUtils.isEmpty(phoneView.getText().toString())) {
            ToastUtil.showToast(activity, "请输入手机号码");
            return false;
        }


        return true;
    }


    /**
     * First half of every bank lookup: the token name from the reply goes straight to
     * queryBankCard. ChannelId, Token and DeptId must be in the current params, since toString on
     * a missing value throws NullPointerException.
     */
    private void fetchRedisToken() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ChannelId", ActivityManager2.getCurrentParams().get("ChannelId").toString());
        params.put("Token", ActivityManager2.getCurrentParams().get("Token").toString());
        params.put("DeptId", ActivityManager2.getCurrentParams().get("DeptId").toString());
        httpClient.request("GetTransRedisToken.do", params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                String tokenName = JsonUtil.getNonEmptyString(response, "_RdsTokenName");
                queryBankCard(tokenName);
            }
        }, true);
    }


    private void queryBankCard(String tokenName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("BindCardNo", bankCardEdit.getText().toString());
        params.put("Token", ActivityManager2.getCurrentParams().get("Token").toString());
        params.put("ChannelId", ActivityManager2.getCurrentParams().get("ChannelId").toString());
        params.put("DeptId", ActivityManager2.getCurrentParams().get("DeptId").toString());


        params.put("_RdsTokenName", tokenName);

        params.put("Token", ActivityManager2.getCurrentParams().get("Token").toString());
        httpClient.request("CarBinQry.do", params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Expects Result, then CardList inside it, and uses only the entry at index 0 for
                // both the bank name and BankSeq.
                JSONObject result = JsonUtil.getSubObject(response, "Result");
                JSONArray cardList = JsonUtil.getSubArray(result, "CardList");
                String bankName = JsonUtil.getNonEmptyString(JsonUtil.getJSONObjectAt(cardList, 0), "BankName");
                bankSeq = JsonUtil.getNonEmptyString(JsonUtil.getJSONObjectAt(cardList, 0), "BankSeq");
                // The label is set before the empty check, so an empty name also clears any
                // earlier bank and keeps submission blocked.
                bankNameView.setText(bankName);
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showToast(activity, "请输入正确的银行卡号");
                }
            }
        }, true);


    }


}
