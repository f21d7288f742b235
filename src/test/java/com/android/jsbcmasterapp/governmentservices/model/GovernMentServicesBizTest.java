package com.android.jsbcmasterapp.governmentservices.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GovernMentServicesBizTest {

    private final StubServer server;
    private final String base;

    /**
     * JUnit makes a new instance per test, so each test gets its own server, stopped in tearDown.
     */
    public GovernMentServicesBizTest() throws Exception {
        server = new StubServer();
        base = server.start();
        // The SDK points at this test's server, so the token checks go there.
        ElderoJSSDK.initJSSDK(RuntimeEnvironment.getApplication(), base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> check(Activity activity, String token) throws InterruptedException {
        List<String> results = new ArrayList<>();
        GovernMentServicesBiz.getInstance().realNameAuthentication(activity, "办事", base + "page.html", token, "imei-1",
                (code, msg) -> results.add(code + " " + msg));
        // The listener answers asynchronously. await polls up to 500 times, 20 ms apart, idling
        // the main looper.
        JsHost.await(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void aValidTokenOpensTheWebContainer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server accepts this token, so the web container opens with the page URL passed in.
        assertEquals("[0 验证成功]", check(activity, "token-zhang").toString());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewCountActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "page.html", page.getStringExtra(WebviewCountActivity.URL));
    }

    @Test
    public void aStaleTokenGoesToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server rejects this token, and the listener gets -1.
        assertEquals("[-1 令牌已失效]", check(activity, "token-old").toString());
    }
}
