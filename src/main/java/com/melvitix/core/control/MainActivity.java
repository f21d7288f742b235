package com.melvitix.core.control;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.interf.UIInterface;
import com.melvitix.core.util.Constant;
import com.melvitix.framework.web.CSIIWebView;

/**
 * Web screen with a title bar: loads the page named by the Url extra and hands the page its Id and
 * Data. On the home screen (Id "Home") back with no page history ends the app.
 */
public class MainActivity extends BaseActivity implements UIInterface {
    public CSIIWebView webView;
    private Button backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen that is already finishing builds no views and loads no page.
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(Color.parseColor("#1565C0"));
        titleBar.setMinimumHeight(dip(48));
        backButton = new Button(this);
        backButton.setText("返回");
        // Stays hidden until the page calls ShowBackButton.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, lp);
        // Added after the title so it draws above it. With no rules it sits at the top left.
        titleBar.addView(backButton, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new CSIIWebView(this);
        webView.setUiInterface(this);
        // Id and Data reach the page through the web view. goBack also reads the Id to decide
        // whether back ends the app.
        webView.setActionId(intent.getStringExtra(CSIIWebView.ActionId));
        webView.setParams(intent.getStringExtra(CSIIWebView.ActionData));
        webView.setNativeCacheSwitch(true);
        layout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the web view all the height below the title bar.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        String title = intent.getStringExtra(CSIIWebView.ActionTitle);
        // Without a Title extra, the app name is shown.
        SetTitle(title != null ? title : getString(com.melvitix.mobile.R.string.app_name));
        webView.loadUrl(intent.getStringExtra(CSIIWebView.ActionUrl));
    }

    private int dip(int dp) {
        // Rounds to the nearest pixel: 48 dp at density 2.75 gives 132.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    void goBack() {
        // Page history is used first; only when it is empty does back leave the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if ("Home".equals(webView.getActionId())) {
            // On the home screen, the Controller is asked to exit the app instead of finishing
            // only this screen.
            Controller.sendNotification(baseAt, Constant.NOTICE_CONTROL_EXIT, "", null);
        } else {
            FinishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Back is always consumed here, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void noticeReceiver(BaseActivity baseContext, String notificationName, String bodyObject,
            ObserverCallback callback) {
    }

    @Override
    public void ShowBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void SetTitle(String title) {
        titleView.setText(title);
    }
}
