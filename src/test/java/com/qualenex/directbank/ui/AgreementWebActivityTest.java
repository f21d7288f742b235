package com.qualenex.directbank.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.qualenex.directbank.R;

import app.activity.ActivityManager2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AgreementWebActivityTest {

    @Test
    public void pageGetsTheNames() throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("userName", "张三");
        p.put("deptName", "示例银行直销银行");
        // Set before the activity is built, so its start-up sees these names.
        ActivityManager2.setNextParams(p);
        AgreementWebActivity a = Robolectric.buildActivity(AgreementWebActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        assertEquals("file:///android_asset/agree.html", web.getLastLoadedUrl());
        // The page reaches the bridge under the name JSNX.
        AgreementWebActivity.JsBridge bridge = (AgreementWebActivity.JsBridge) web.getJavascriptInterface("JSNX");
        bridge.showName();
        // showName posts its page call, so the looper has to run before the URL changes.
        shadowOf(Looper.getMainLooper()).idle();
        // Both names are joined with a comma into a single quoted argument.
        assertEquals("javascript:setData(\"张三,示例银行直销银行\")", web.getLastLoadedUrl());
    }
}
