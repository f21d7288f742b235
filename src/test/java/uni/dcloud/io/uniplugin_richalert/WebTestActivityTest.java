package uni.dcloud.io.uniplugin_richalert;

import static com.qualenex.directbank.BankTestSupport.await;
import static com.qualenex.directbank.BankTestSupport.nextScreen;
import static org.junit.Assert.assertFalse;
import static com.qualenex.directbank.BankTestSupport.typeOnKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.qualenex.directbank.config.AppConfig;
import com.qualenex.directbank.ui.FaceActivity;
import com.qualenex.directbank.ui.OpenAccountIDAuthActivity;
import com.qualenex.directbank.ui.TrsPasswordActivity;

import app.activity.ActivityManager2;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.LiveStartActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stub.BankBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebTestActivityTest {
    private StubServer server;
    private WebTestActivity page;
    private ShadowWebView web;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        // Both base URLs point at the local stub server, so page loads and gateway requests in
        // these tests are answered there.
        AppConfig.appBaseUrl = AppConfig.gatewayBaseUrl = server.start();
        // With no gateway token yet, the first request has to fetch one, and the password test
        // checks that it did.
        AppConfig.gatewayToken = null;
        page = Robolectric.buildActivity(WebTestActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "bank/test.html")).setup().get();
        web = shadowOf((WebView) page.findViewById(R.id.webView));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Calls Csii.h5ToPrimary as the page does and returns the JSON the page gets back through primaryToH5. */
    private JSONObject ask(String json) throws Exception {
        call(json);
        await(() -> !web.getLastEvaluatedJavascript().isEmpty());
        return answer();
    }

    private void call(String json) throws Exception {
        ((WebView) page.findViewById(R.id.webView)).evaluateJavascript("", null);
        Object csii = web.getJavascriptInterface("Csii");
        // The page reaches the interface by the name Csii. setAccessible lets the call go through
        // even if the interface class is not public.
        Method m = csii.getClass().getMethod("h5ToPrimary", String.class);
        m.setAccessible(true);
        m.invoke(csii, json);
    }

    private JSONObject answer() throws Exception {
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:primaryToH5('") && js.endsWith("')"));
        // 24 is the length of javascript:primaryToH5(' and the last 2 characters are '), as
        // asserted above. The replaces undo the escaping of single quotes and backslashes.
        return new JSONObject(js.substring(24, js.length() - 2).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void passwordTypeFetchesTokensAndAnswersWithTheCipher() throws Exception {
        // This uses call, not ask, because the answer only comes once the password screen has
        // returned its result.
        call("{\"Type\":\"1\"}");
        Intent request = nextScreen(page);
        assertTrue(BankBackend.gatewayTokens.contains(AppConfig.gatewayToken));
        assertEquals(TrsPasswordActivity.class.getName(), request.getComponent().getClassName());
        TrsPasswordActivity trs = Robolectric.buildActivity(TrsPasswordActivity.class, request).setup().get();
        typeOnKeyboard(trs, "123456");
        trs.findViewById(com.qualenex.directbank.R.id.btConfirm).performClick();
        assertTrue(trs.isFinishing());
        // Hands the password screen's result back to the page as the system would. Idling the main
        // looper then lets the answer be evaluated.
        shadowOf(page).receiveResult(request, shadowOf(trs).getResultCode(), shadowOf(trs).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject back = answer();
        assertEquals("1", back.getString("Type"));
        // The cipher must be longer than the six digits typed, so the plain digits cannot pass
        // this check.
        assertTrue(back.getString("pwd").length() > 6);
    }

    @Test
    public void faceTypeOpensTheFaceScreenWhereTheLicenceIsRefused() throws Exception {
        // The camera is granted up front so the face flow is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        call("{\"Type\":\"2\",\"body\":{\"RealName\":\"张三\",\"IdNo\":\"110101199003077777\",\"Token\":\"t\"}}");
        Intent request = nextScreen(page);
        assertEquals("张三", request.getStringExtra("RealName"));
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, request).setup().get();
        face.findViewById(com.qualenex.directbank.R.id.btSubmit).performClick();
        LiveStartActivity start = Robolectric.buildActivity(LiveStartActivity.class, nextScreen(face)).setup().get();
        Robolectric.buildActivity(LiveActivity.class, nextScreen(start)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The face flow ends at the SDK licence check, and the face screen stays open after the
        // toast.
        assertEquals("SDK初始化失败，请检查授权码", ShadowToast.getTextOfLatestToast());
        assertFalse(face.isFinishing());
    }

    @Test
    public void idAuthTypeAnswersAndHandsOnToTheFaceCheck() throws Exception {
        call("{\"Type\":\"6\",\"body\":{\"RealName\":\"张三\",\"IdNo\":\"110101199003077777\",\"Token\":\"t\","
                + "\"DeptId\":\"0001\",\"ChannelId\":\"01\",\"PhoneNo\":\"13800000000\",\"DeptName\":\"示例银行直销银行\"}}");
        Intent request = nextScreen(page);
        OpenAccountIDAuthActivity auth = Robolectric.buildActivity(OpenAccountIDAuthActivity.class, request).setup().get();
        auth.findViewById(com.qualenex.directbank.R.id.btSubmit).performClick();
        assertEquals(FaceActivity.class.getName(), nextScreen(auth).getComponent().getClassName());
        // The phone number from the request body must reach ActivityManager2 under phone.
        assertEquals("13800000000", ActivityManager2.getCurrentParamString("phone"));
        shadowOf(page).receiveResult(request, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject back = answer();
        assertEquals("6", back.getString("Type"));
        assertEquals("110101199003077777", back.getString("IdNo"));
    }

    @Test
    public void staleTokensAreRenewedAndTheRequestReplayed() throws Exception {
        String type3 = "{\"Type\":\"3\",\"url\":\"QueryAccount.do\",\"body\":{\"IdNo\":\"110101199003077777\"}}";
        assertEquals("0", ask(type3).getString("errorCode"));
        // Clearing the backend's gateway tokens makes the app's token stale. The request must
        // still succeed after the token is renewed and the request replayed.
        BankBackend.gatewayTokens.clear();
        JSONObject back = ask(type3);
        assertEquals("0", back.getString("errorCode"));
        assertEquals("3", back.getString("Type"));
        // With both token sets cleared, both tokens must be renewed. Exactly one access token
        // afterwards means it was renewed only once.
        BankBackend.gatewayTokens.clear();
        BankBackend.accessTokens.clear();
        back = ask(type3);
        assertEquals("0", back.getString("errorCode"));
        assertEquals("110101199003077777", back.getString("IdNo"));
        assertEquals(1, BankBackend.accessTokens.size());
    }

    @Test
    public void loginCheckLogsTheSdkInOnce() throws Exception {
        String type4 = "{\"Type\":\"4\",\"url\":\"Login.do\",\"body\":{\"IdNo\":\"110101199003077777\",\"DeptId\":\"0001\",\"ChannelId\":\"01\"}}";
        JSONObject back = ask(type4);
        assertEquals("4", back.getString("Type"));
        assertEquals("110101199003077777", back.getString("IdNo"));
        assertEquals("0001", back.getString("DeptId"));
        assertTrue(AppConfig.isLoggedIn);
        // now logged in at the SDK: checkStatus answers 1000 and no login key is made
        assertEquals("4", ask(type4).getString("Type"));
        // A different DeptId with no ChannelId is refused with 400002, but the answer still
        // carries Type 4.
        back = ask("{\"Type\":\"4\",\"url\":\"Login.do\",\"body\":{\"IdNo\":\"110101199003077777\",\"DeptId\":\"9\"}}");
        assertEquals("400002", back.getString("errorCode"));
        assertEquals("4", back.getString("Type"));
    }

    @Test
    public void plainPostAnswersWithType5() throws Exception {
        JSONObject back = ask("{\"Type\":\"5\",\"url\":\"QueryDept.do\",\"body\":{\"DeptId\":\"0002\"}}");
        assertEquals("示例银行城东支行", back.getString("DeptName"));
        assertEquals("5", back.getString("Type"));
    }

    @Test
    public void unknownTypeGetsNoAnswer() throws Exception {
        call("{\"Type\":\"9\"}");
        // Waits, then drains the main looper, so that a late answer would be caught before the
        // checks below.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // This is still the empty script set in call, so nothing was evaluated.
        assertEquals("", web.getLastEvaluatedJavascript());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
