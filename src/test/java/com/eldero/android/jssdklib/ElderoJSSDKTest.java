package com.eldero.android.jssdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.JsSdkBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ElderoJSSDKTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appCheckAgainstTheLicenceServerEndsInvalid() throws Exception {
        server = new StubServer();
        String base = server.start();
        // Forced true so the loop can see the server's answer turn it false.
        ElderoJSSDK.isvalid = true;
        ElderoJSSDK.initJSSDK(RuntimeEnvironment.getApplication(), base);
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper where the answer is
        // handled.
        for (int i = 0; i < 500 && ElderoJSSDK.isvalid; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ElderoJSSDK.isvalid);
        // the key comes from the manifest meta-data, the bundle id is the app's package
        assertEquals("jssdk-appkey-placeholder", JsSdkBackend.APP_CHECKS.get(0).get("appkey"));
        assertEquals("com.melvitix.mobile", JsSdkBackend.APP_CHECKS.get(0).get("bundleid"));
    }
}
