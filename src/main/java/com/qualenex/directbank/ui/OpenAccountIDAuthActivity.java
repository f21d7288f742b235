package com.qualenex.directbank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.activity.ActivityManager2;
import app.ui.helpers.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * ID authentication for account opening (H5 request Type 6): shows the identity the page sent and, once the
 * user confirms it, hands it on to the face check (which continues to wallet opening) and answers the page
 * with result code 200 and the extra "result".
 */
public class OpenAccountIDAuthActivity extends BaseFragmentActivity {
    private static final String[] KEYS = {"RealName", "IdNo", "Token", "DeptId", "ChannelId", "phone", "DeptName"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_id_auth);
        setTitleBar("实名认证", 0);
        // The seven intent extras are written into the current params; a missing extra is stored
        // as null.
        final Map<String, Object> params = ActivityManager2.getCurrentParams();
        for (String key : KEYS) {
            params.put(key, getIntent().getStringExtra(key));
        }
        ((TextView) findViewById(R.id.tvName)).setText(ActivityManager2.getCurrentParamString("RealName"));
        ((TextView) findViewById(R.id.tvIdNo)).setText(ActivityManager2.getCurrentParamString("IdNo"));
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject result = new JSONObject();
                JsonUtil.putString(result, "RealName", ActivityManager2.getCurrentParamString("RealName"));
                JsonUtil.putString(result, "IdNo", ActivityManager2.getCurrentParamString("IdNo"));
                JsonUtil.putValue(result, "Type", "6");
                // The result is set before finish so the caller receives code 200 and "result".
                setResult(200, new Intent().putExtra("result", result.toString()));
                // The same params map, now holding the identity, goes on to FaceActivity.
                openPageWithData(FaceActivity.class, params);
                finish();
            }
        });
    }
}
