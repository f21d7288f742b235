package com.eldero.android.jssdklib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.JsSdkBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {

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
    public void userInfoAfterConsentThenTicket() throws Exception {
        String user = "{\"token\":\"token-zhang\",\"loginname\":\"zhang\"}";
        ElderoJSSDKUtil.TransmittingUserInfo(user, 1);
        String info = host.exec("LoginPlugin", "getUserInfo", "[]");
        // The consent dialog is posted to the main looper and only exists after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After consent the answer is the stored user JSON exactly as it was passed in.
        assertEquals(user, host.answer(info)[1]);

        String ticket = (String) host.answer(host.exec("LoginPlugin", "getTicket", "[]"))[1];
        // The ticket must contain the one the backend issued for this token.
        assertTrue(ticket.contains(JsSdkBackend.TOKENS.get("token-zhang")));
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        ElderoJSSDKUtil.TransmittingUserInfo("{\"token\":\"token-zhang\"}", 1);
        // After logout, loginApp answers the not-logged-in message instead of a user.
        assertEquals("注销成功", host.answer(host.exec("LoginPlugin", "logout", "[]"))[1]);
        assertEquals("未登录", host.answer(host.exec("LoginPlugin", "loginApp", "[]"))[1]);
    }

    @Test
    public void anUnreachableTicketServiceGetsAnError() throws Exception {
        ElderoJSSDKUtil.TransmittingUserInfo("{\"token\":\"token-zhang\"}", 1);
        // Stopping the server before the call makes the ticket request fail. The consent dialog
        // still comes first and has to be accepted.
        host.server.stop();
        String id = host.exec("LoginPlugin", "getTicket", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请求票据接口失败", host.answer(id)[1]);
    }

    @Test
    public void backingOutOfTheLoginScreenGetsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Meta-data naming a login class makes loginApp start that screen. Only the started intent
        // is used, so the class does not have to exist.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("HANWEBJSSDK_LOGINCLASSMAME", "com.example.Login");
        String id = host.exec("LoginPlugin", "loginApp", "[]");
        // Cancelling with no data intent must still produce an error answer.
        shadowOf(host.activity).receiveResult(host.started().intent, Activity.RESULT_CANCELED, null);
        assertEquals(false, host.answer(id)[0]);
    }
}
