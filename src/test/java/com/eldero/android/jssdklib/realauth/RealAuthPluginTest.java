package com.eldero.android.jssdklib.realauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.JsSdkBackend;

@RunWith(RobolectricTestRunner.class)
public class RealAuthPluginTest {

    private JsHost host;
    private ActivityController<JSFouthAuthActivity> screen;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
        // The portal URL points at the stub host, so the level lookup and update reach
        // JsSdkBackend.
        Constant.GOV_PORTAL_URL = host.base;
        // A user whose token the backend knows, at level three.
        ElderoJSSDKUtil.TransmittingUserInfo("{\"token\":\"token-zhang\"}", 1);
    }

    @After
    public void tearDown() {
        // its receiver for action.broadcast.live must not outlive the test
        if (screen != null) {
            screen.destroy();
        }
        host.close();
    }

    @Test
    public void levelThreeRisesToFourBehindTheFaceCheck() throws Exception {
        String id = host.exec("RealAuthPlugin", "showAuthAlert", "[]");
        ShadowActivity.IntentForResult started = host.started();
        screen = Robolectric.buildActivity(JSFouthAuthActivity.class, started.intent).setup();
        JSFouthAuthActivity auth = screen.get();
        ViewGroup bar = auth.findViewById(R.id.top_toolbar);
        // The title is the toolbar's second child.
        assertEquals("认证等级", ((TextView) bar.getChildAt(1)).getText().toString());
        TextView level = auth.findViewById(R.id.reallevel);
        // The level text stays empty until the portal answers.
        JsHost.await(() -> level.getText().length() > 0);
        assertEquals("认证等级:三级", level.getText().toString());

        // level 4 starts the liveness check, whose licence the engine refuses
        JsHost.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auth.findViewById(R.id.tv_level4).performClick();
        JsHost.runLiveness(auth);
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast());

        // behind it: a passed face compare raises the level on the portal
        Intent pass = new Intent("action.broadcast.live").putExtra("isFaceComparePass", 10).putExtra("faceCompareTipMsg", "auth");
        LocalBroadcastManager.getInstance(auth).sendBroadcast(pass);
        JsHost.await(auth::isFinishing);
        assertEquals("4", JsSdkBackend.USERS.get("token-zhang").get("authlevel"));
        // The result code is RESULT_CANCELED even after success. The plugin takes the new level
        // from the result intent.
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(auth).getResultIntent());
        JSONObject answer = new JSONObject((String) host.answer(id)[1]);
        assertEquals("4", answer.getString("authLevel"));
    }

    @Test
    public void anUnreachablePortalClosesTheScreenAndTheCallGetsAnAnswer() throws Exception {
        String id = host.exec("RealAuthPlugin", "showAuthAlert", "[]");
        ShadowActivity.IntentForResult started = host.started();
        // The server stops after the screen was requested but before it is built, so its level
        // request fails.
        host.server.stop();
        screen = Robolectric.buildActivity(JSFouthAuthActivity.class, started.intent).setup();
        JSFouthAuthActivity auth = screen.get();
        JsHost.await(auth::isFinishing);
        assertTrue(auth.isFinishing());
        // it finishes with no result intent; the plugin must not crash on it
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(auth).getResultIntent());
        assertEquals("false", new JSONObject((String) host.answer(id)[1]).getString("result"));
    }

    @Test
    public void anUnknownTokenClosesTheScreenWithAMessage() throws Exception {
        ElderoJSSDKUtil.TransmittingUserInfo("{\"token\":\"token-unknown\"}", 1);
        // Built without an intent or a calling plugin; only the screen's own behaviour is checked.
        screen = Robolectric.buildActivity(JSFouthAuthActivity.class).setup();
        JsHost.await(screen.get()::isFinishing);
        assertEquals("获取用户等级失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFaceCheckWaitsForEveryPermissionItAskedFor() throws Exception {
        screen = Robolectric.buildActivity(JSFouthAuthActivity.class).setup();
        JSFouthAuthActivity auth = screen.get();
        JsHost.await(() -> ((TextView) auth.findViewById(R.id.reallevel)).getText().length() > 0);
        auth.findViewById(R.id.tv_level4).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(auth).getLastRequestedPermission();
        // Earlier starts are cleared, so the null check below sees only what the permission result
        // starts.
        shadowOf(auth).clearNextStartedActivities();
        // One of the two permissions is denied, so the face check must not start.
        auth.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(auth).getNextStartedActivity());
        // Empty arrays mean the permission request was cancelled. That case ends in the failure
        // toast.
        auth.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("权限检测失败，请检查应用权限设置", ShadowToast.getTextOfLatestToast());
    }
}
