package com.eldero.android.jssdklib.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class StoragePluginTest {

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
    public void setGetRemoveAndEncryptRoundTrip() throws Exception {
        host.answer(host.exec("StoragePlugin", "setItem", "[\"city\",\"南京\"]"));
        assertEquals("南京", host.answer(host.exec("StoragePlugin", "getItem", "[\"city\"]"))[1]);
        host.answer(host.exec("StoragePlugin", "removeItem", "[\"city\"]"));
        // A removed key reads back as an empty string, not as an error.
        assertEquals("", host.answer(host.exec("StoragePlugin", "getItem", "[\"city\"]"))[1]);

        // Only the "id" value is checked: encrypt must change it and decrypt must restore it.
        JSONObject sealed = (JSONObject) host.answer(host.exec("StoragePlugin", "encrypt", "[{\"id\":\"320102\"}]"))[1];
        assertNotEquals("320102", sealed.getString("id"));
        // The sealed object goes into the arguments as its JSON text.
        JSONObject open = (JSONObject) host.answer(host.exec("StoragePlugin", "decrypt", "[" + sealed + "]"))[1];
        assertEquals("320102", open.getString("id"));
    }

    @Test
    public void aSwitchTheServerLeavesOffOnlyToasts() throws Exception {
        host.close();
        // With this argument the device switch ends up off, as the next assertion checks.
        host = new JsHost("equipment");
        assertEquals(false, Constant.GOT_DEVICE_PLUGIN);
        // With the switch off the call gets no answer at all, only a toast, so a script waiting on
        // it gets nothing back.
        assertTrue(host.unanswered(host.exec("StoragePlugin", "getItem", "[\"city\"]")));
        assertEquals("设备能力组件未被开启", ShadowToast.getTextOfLatestToast());
    }
}
