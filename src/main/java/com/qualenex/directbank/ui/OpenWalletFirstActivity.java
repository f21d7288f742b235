package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.activity.ActivityManager2;
import app.ui.helpers.ToastUtil;

import java.util.Map;

/**
 * Step 1 of wallet opening, after the face compare: shows the name and ID number and takes the identity
 * details step 3 sends (Address, IdTime, WorkCode, OccupaType), then hands the params on to step 2.
 */
public class OpenWalletFirstActivity extends BaseFragmentActivity {
    private TextView addressView;
    private TextView idTimeView;
    private TextView workCodeView;
    private TextView occupaTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_wallet_first);
        setTitleBar("开通我的钱包", 0);
        ((TextView) findViewById(R.id.tvName)).setText(ActivityManager2.getCurrentParamString("RealName"));
        ((TextView) findViewById(R.id.tvIdNo)).setText(ActivityManager2.getCurrentParamString("IdNo"));
        addressView = findViewById(R.id.etAddress);
        idTimeView = findViewById(R.id.etIdTime);
        workCodeView = findViewById(R.id.etWorkCode);
        occupaTypeView = findViewById(R.id.etOccupaType);
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = ActivityManager2.getCurrentParams();
                TextView[] views = {addressView, idTimeView, workCodeView, occupaTypeView};
                // keys pair with views by index; reordering one array without the other stores
                // values under the wrong keys.
                String[] keys = {"Address", "IdTime", "WorkCode", "OccupaType"};
                for (int i = 0; i < views.length; i++) {
                    // Stops at the first empty field with a toast naming its hint. Fields before
                    // it are already in params.
                    if (TextUtils.isEmpty(views[i].getText().toString())) {
                        ToastUtil.showToast(activity, "请输入" + views[i].getHint());
                        return;
                    }
                    params.put(keys[i], views[i].getText().toString());
                }
                // Step 2 gets the same map, now holding all four entries.
                openPageWithData(OpenWalletSecondActivity.class, params);
            }
        });
    }
}
