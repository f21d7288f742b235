/*
 * Six-digit transaction password screen that hands the entered value back to the activity that
 * started it. Each text change reads the PEEditText length, and updatePwdDots shows that many of
 * the six dot images and hides the rest. Confirm accepts only exactly six characters; it packs the
 * value and Type "1" as JSON into the launch intent under "password", sets result code 200 and
 * finishes. Cancel finishes without setting a result.
 */
package com.qualenex.directbank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.powerenter.PEEditText;
import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.ui.helpers.JsonUtil;
import app.ui.helpers.PinEditTextSetup;

import org.json.JSONObject;

public class TrsPasswordActivity extends BaseFragmentActivity {
    private PEEditText pwdInput;
    private ImageView dot1View;
    private ImageView dot2View;
    private ImageView dot3View;
    private ImageView dot4View;
    private ImageView dot5View;
    private ImageView dot6View;
    private TextView tipView;

    private void initViews() {
        tipView = findViewById(R.id.tv_trs_type);
        pwdInput = findViewById(R.id.se_trans_pwd_confirm);
        dot1View = findViewById(R.id.iv_transPwd1_done);
        dot2View = findViewById(R.id.iv_transPwd2_done);
        dot3View = findViewById(R.id.iv_transPwd3_done);
        dot4View = findViewById(R.id.iv_transPwd4_done);
        dot5View = findViewById(R.id.iv_transPwd5_done);
        dot6View = findViewById(R.id.iv_transPwd6_done);

        findViewById(R.id.btConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any other length, shorter or longer, leaves the screen open and shows a format
                // toast.
                if (pwdInput.getLength() == 6) {
                    // The launch intent is reused as the result, so any extras it was started with
                    // also travel back to the caller.
                    Intent intent = getIntent();
                    JSONObject jsonObject = new JSONObject();
                    // getValue receives the current time in milliseconds as a string, a new value
                    // on each press.
                    JsonUtil.putValue(jsonObject, "pwd", pwdInput.getValue("" + System.currentTimeMillis()));
                    JsonUtil.putValue(jsonObject, "Type", "1");
                    intent.putExtra("password", jsonObject.toString());
                    // The caller must test for 200, not RESULT_OK, which is -1.
                    setResult(200, intent);
                    finish();
                } else {
                    Toast.makeText(activity, "密码格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call here, so the caller gets RESULT_CANCELED.
                finish();
            }
        });

    }

    /**
     * Needs initViews to have run first, since it uses pwdInput and tipView; onCreate keeps that
     * order.
     */
    private void setupInput() {
        PinEditTextSetup.setupPinInput(pwdInput);
        pwdInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                int length = pwdInput.getLength();
                updatePwdDots(length);
            }
        });
        tipView.setText("请输入密码");
        pwdInput.openPEKbd();

    }


    /**
     * Each step either shows the next dot and goes on, or hides that dot and every later one and
     * returns. For length 3, dots 1 to 3 are shown, the length > 3 test fails, and dots 4 to 6 are
     * hidden. A length of 0 or less hides all six, and 6 or more shows all six.
     */
    private void updatePwdDots(int length) {
        if (length > 0) {
            showDot(dot1View);
        } else {
            hideDot(dot1View);
            hideDot(dot2View);
            hideDot(dot3View);
            hideDot(dot4View);
            hideDot(dot5View);
            hideDot(dot6View);
            return;
        }
        if (length > 1) {
            showDot(dot2View);
        } else {
            hideDot(dot2View);
            hideDot(dot3View);
            hideDot(dot4View);
            hideDot(dot5View);
            hideDot(dot6View);

            return;
        }
        if (length > 2) {
            showDot(dot3View);
        } else {
            hideDot(dot3View);
            hideDot(dot4View);
            hideDot(dot5View);
            hideDot(dot6View);

            return;
        }
        if (length > 3) {
            showDot(dot4View);
        } else {
            hideDot(dot4View);
            hideDot(dot5View);
            hideDot(dot6View);
            return;
        }
        if (length > 4) {
            showDot(dot5View);
        } else {
            hideDot(dot5View);
            hideDot(dot6View);

            return;
        }
        if (length > 5) {
            showDot(dot6View);
        } else {
            hideDot(dot6View);

            return;
        }


    }


    private void showDot(ImageView dotImageView) {
        dotImageView.setVisibility(View.VISIBLE);
    }

    private void hideDot(ImageView dotImageView) {
        // GONE rather than INVISIBLE, so a hidden dot takes no space in the layout.
        dotImageView.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trs_password);
        initViews();
        setupInput();
        requestTimeStamp();
    }

    @Override
    protected void onDestroy() {
        // The secure field is released before the superclass teardown.
        pwdInput.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
