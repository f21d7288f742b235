package com.eldero.android.jssdklib.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.eldero.android.jssdklib.JsHost;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {

    private JsHost host;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void uuidAnswersTheDeviceId() throws Exception {
        JsHost.grant(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("867530912345678");
        assertEquals("867530912345678", host.answer(host.exec("UUIDPlugin", "getUUID", "[]"))[1]);
    }

    @Test
    public void unknownActionAndRefusedPermission() throws Exception {
        // An action the plugin does not know gets an answer whose element 0 is false.
        assertEquals(false, host.answer(host.exec("UUIDPlugin", "getSerial", "[]"))[0]);
        String id = host.exec("UUIDPlugin", "getUUID", "[]");
        // The refusal answers the permission request still pending from getUUID. Both the error
        // answer and the toast follow from it.
        host.deny();
        assertEquals(false, host.answer(id)[0]);
        assertEquals("无法获取权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationTimesOutWithoutAFixFromTheSdkHere() throws Exception {
        // the real AMap SDK, without its key, network service or privacy consent, gives no fix
        JsHost.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The argument is the target point as "latitude,longitude".
        Object[] answer = host.answer(host.exec("GetLocationPlugin", "getDistance", "[\"32.06,118.79\"]"));
        assertEquals(false, answer[0]);
        assertEquals("定位超时", answer[1]);
    }

    /** Delivers a location result to the plugin's handler as the SDK's listener does. */
    private Object[] fix(String action, String args, Bundle data) throws Exception {
        JsHost.grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        String id = host.exec("GetLocationPlugin", action, args);
        // The handler is private, so it is reached by reflection. Calling handleMessage directly
        // runs it at once, without the looper.
        Field f = GetLocationPlugin.class.getDeclaredField("handler");
        f.setAccessible(true);
        Message msg = Message.obtain(null, 456);
        msg.setData(data);
        ((Handler) f.get(host.plugin("GetLocationPlugin"))).handleMessage(msg);
        return host.answer(id);
    }

    @Test
    public void aFailedFixOrABadPointIsAnError() throws Exception {
        // An empty Bundle carries no coordinates, so the fix counts as failed.
        assertEquals(false, fix("getLocation", "[]", new Bundle())[0]);
        Bundle at = new Bundle();
        at.putDouble("latitude", 32.06);
        at.putDouble("longitude", 118.79);
        // The fix is good here, but a target with no comma and no longitude is still rejected as a
        // format error.
        assertEquals("坐标格式错误", fix("getDistance", "[\"32.06\"]", at)[1]);
    }
}
