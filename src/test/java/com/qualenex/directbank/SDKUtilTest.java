package com.qualenex.directbank;

import static com.qualenex.directbank.BankTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualenex.directbank.config.AppConfig;

import java.util.Collections;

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
        AppConfig.appBaseUrl = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void h5RequestHandsOnTheReplyOrTheRefusal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        SDKUtil.h5Request(activity, "QueryDept.do", Collections.singletonMap("DeptId", "9"), back);
        await(() -> got[1] != null);
        assertTrue(got[1].toString().contains("400004"));
    }
}
