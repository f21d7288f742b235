package com.qualenex.directbank.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.activity.ActivityManager2;

/** Last page of wallet opening: the wallet is open, with the bank card it is bound to. */
public class OpenResultActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_result);
        setTitleBar("开通结果", 0);
        ((TextView) findViewById(R.id.tvResult)).setText("开户成功\n" + ActivityManager2.getCurrentParamString("RealName")
                + "\n" + ActivityManager2.getCurrentParamString("BankName") + " " + ActivityManager2.getCurrentParamString("BindCardNo"));
        // The result text comes from RealName, BankName and BindCardNo stored by earlier steps;
        // the button only closes the page.
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
