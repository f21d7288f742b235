package com.qualenex.directbank;

import static com.qualenex.directbank.BankTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualenex.directbank.config.AppConfig;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        // Every test points the app at its own fresh local server.
        AppConfig.appBaseUrl = server.start();
    }

    @After
    public void stop() {
        server.stop();
        // The token is static; clearing it keeps one test's token out of the next test.
        AppConfig.gatewayToken = null;
    }

    @Test
    public void h5RequestHandsOnTheReplyOrTheRefusal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 receives success data and slot 1 the failure message.
        final Object[] got = new Object[2];
        ResultBack back = new ResultBack() {
            @Override
            public void success(Object data) {
                got[0] = data;
            }

            @Override
            public void failed(String message) {
                got[1] = message;
            }
        };
        SDKUtil.h5Request(activity, "QueryDept.do", Collections.singletonMap("DeptId", "0001"), back);
        await(() -> got[0] != null);
        assertEquals("示例银行直销银行", ((JSONObject) got[0]).getString("DeptName"));
        // DeptId 9 is refused, and the failure message must carry the code 400004.
        SDKUtil.h5Request(activity, "QueryDept.do", Collections.singletonMap("DeptId", "9"), back);
        await(() -> got[1] != null);
        assertTrue(got[1].toString().contains("400004"));
    }

    @Test
    public void failedTokenFetchIsAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The gateway address is a local port the test does not serve, so the token request fails.
        AppConfig.gatewayBaseUrl = "http://127.0.0.1:9/";
        String[] got = new String[1];
        SDKUtil.h5ToAndroid(activity, new JSONObject("{Type:'5',url:'QueryDept.do',body:{DeptId:'0001'}}"), json -> got[0] = json);
        await(() -> got[0] != null);
        // Even after a failure the callback gets a JSON reply that echoes the request Type.
        assertEquals("5", new JSONObject(got[0]).getString("Type"));
    }

    @Test
    public void failedTokenRenewalIsAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.gatewayBaseUrl = "http://127.0.0.1:9/";
        AppConfig.gatewayToken = "stale";
        String[] got = new String[2];
        // QueryAccount.do answers 100033 for the stale token, then getToken fails
        SDKUtil.h5ToAndroid(activity, new JSONObject("{Type:'3',url:'QueryAccount.do',body:{IdNo:'1'}}"), json -> got[0] = json);
        // the access-token fetch after a 100034 fails
        TokenRetryResponseHandler retry = new TokenRetryResponseHandler(activity, "QueryAccount.do", new HashMap(), json -> got[1] = json);
        // Drives the renewal chain directly: the renewal callback wraps the retry callback, which
        // wraps the handler.
        SDKUtil.getAccessToken(activity, "getAccessToken.do", new TokenRenewedCallback(new AccessTokenRetryCallback(retry)));
        // Both paths must answer; waiting on only one would leave the other unchecked.
        await(() -> got[0] != null && got[1] != null);
        assertEquals("3", new JSONObject(got[0]).getString("Type"));
        assertEquals("3", new JSONObject(got[1]).getString("Type"));
    }
}
