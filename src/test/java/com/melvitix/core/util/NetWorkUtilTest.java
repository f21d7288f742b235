package com.melvitix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.NetworkBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    private StubServer server;
    private Object success;
    private Object error;

    /**
     * The fields are set on whatever thread NetWorkUtil calls back on; await polls them.
     */
    private final NetWorkUtil.ResultCallBack callBack = new NetWorkUtil.ResultCallBack() {
        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onError(Object e) {
            // A null error is recorded as "null", so await still stops.
            error = e == null ? "null" : e;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        Constant.Ip = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s.
        for (int i = 0; i < 1000 && success == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void jsonPostAndGetReturnTheServersAnswer() throws Exception {
        NetWorkUtil net = NetWorkUtil.getInstance(RuntimeEnvironment.getApplication());
        // A JSON string body; "000000" as _RejCode is the success code.
        net.requestPost("ClientVersionQry.do", 1, "{\"ClientType\":\"0\",\"ClientVersionId\":0}", callBack);
        await();
        assertNull(error);
        assertEquals("000000", new JSONObject(success.toString()).getString("_RejCode"));

        // Cleared so await waits for the second answer and does not stop on the first.
        success = null;
        // A path with a leading slash is accepted as well as one without.
        net.requestGet("/app/GetMenuData.do", 2, null, callBack);
        await();
        assertNull(error);
        assertEquals(NetworkBackend.MENU, success);
    }

    @Test
    public void headersSetAgainWithTheSameMapAreSent() throws Exception {
        // The route answers with the value of the X-Two request header.
        server.route("/echo", ex -> StubServer.json(ex, "" + ex.getRequestHeaders().getFirst("X-Two")));
        Map<String, String> headers = new HashMap<>();
        NetWorkUtil net = NetWorkUtil.getInstance(RuntimeEnvironment.getApplication());
        net.setHeaders(headers);
        headers.put("X-Two", "2");
        // The same map, changed after the first call, is set again; the new header must still be
        // sent.
        net.setHeaders(headers);
        net.requestGet("echo", 4, null, callBack);
        await();
        assertEquals("2", success);
    }

    @Test
    public void queryValuesAreEncoded() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a&b=c #中");
        params.put("e", "");
        // Values are percent-encoded as UTF-8, with a space as %20. An empty value is sent as
        // "%20".
        assertEquals("u?q=a%26b%3Dc%20%23%E4%B8%AD&e=%20", Util.getRequestUrl("u?", params));
        // The caller's map keeps its empty value; only the URL changes.
        assertEquals("", params.get("e"));
    }

    @Test
    public void serverDownGivesError() throws Exception {
        server.stop();
        // The cast selects the Map overload, since a bare null would be ambiguous with the String
        // one.
        NetWorkUtil.getInstance(RuntimeEnvironment.getApplication()).requestPost("GetMenuData.do", 3, (java.util.Map<String, String>) null, callBack);
        await();
        assertNull(success);
        assertNotNull(error);
        // The error names the local address that could not be reached.
        assertTrue(error.toString().contains("127.0.0.1"));
    }
}
