package com.melvitix.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.action.auth.LoginFragment;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.util.Constant;
import com.melvitix.framework.view.DialogsTest;
import com.melvitix.framework.view.CSIIAlertDialog;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StartBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    private StubServer server;
    private ActionActivity host;

    @Before
    public void setUp() throws Exception {
        Controller.unregisterAll();
        server = new StubServer();
        Constant.Ip = server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The caller activity that startAction receives in each test.
        host = Robolectric.buildActivity(ActionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        Controller.unregisterAll();
        // isLogin and the user table are static; a login in one test would otherwise carry into
        // the next.
        Constant.isLogin = false;
        StartBackend.users.clear();
    }

    @Test
    public void unknownRejectionCodeIsNoSuccess() throws Exception {
        // Any rejection code other than the success one counts as failure.
        assertFalse(host.checkResponse(new JSONObject("{\"_RejCode\":\"123456\"}")));
    }

    /**
     * Each call consumes one recorded start, so a second call returns the next start or null.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ActionActivity openPage(Intent intent) {
        return Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
    }

    /**
     * The first fragment is an ActionFragment that holds a page stack; the page shown is its top.
     */
    private static BaseFragment page(ActionActivity activity) {
        ActionFragment host = (ActionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return host.getTopFragment();
    }

    @Test
    public void pageActionOpensItsFragmentWithParams() {
        // With "F" the page opens directly; login() uses "T", which goes through the login screen
        // first.
        Controller.startAction(host, "F", "Auth_Login", "from=menu", null);
        BaseFragment page = page(openPage(started()));
        assertTrue(page instanceof LoginFragment);
        assertEquals("from=menu", page.getParams());
    }

    @Test
    public void unknownPageClosesItsScreen() {
        // A name with "_" is looked up as a page; an unknown page finishes its screen.
        Controller.startAction(host, "F", "Nope_Missing", "", null);
        assertTrue(openPage(started()).isFinishing());
        // A name with neither "_" nor "/" opens nothing.
        Controller.startAction(host, "F", "Missing", "", null);
        assertEquals(null, started());
    }

    @Test
    public void pluginActionReachesThePlugin() {
        // A name with "/" is routed to a plugin; CPUI/StartUI opens MainActivity at the home URL.
        Controller.startAction(host, "F", "CPUI/StartUI", "", null);
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constant.Ip + "index.html", intent.getStringExtra(CSIIWebView.ActionUrl));
    }

    /**
     * Starts a protected action, fills and submits the login form, then waits until the login
     * screen finishes (accepted) or an alert shows (refused).
     */
    private ActionActivity login(String password) throws Exception {
        Controller.startAction(host, "T", "CPUI/StartUI", "", null);
        Intent loginIntent = started();
        ActionActivity loginScreen = openPage(loginIntent);
        LoginFragment login = (LoginFragment) page(loginScreen);
        loginFragmentFill(login, "alice", password);
        ActionControlTest.await(() -> loginScreen.isFinishing() || ShadowDialog.getLatestDialog() instanceof CSIIAlertDialog);
        if (loginScreen.isFinishing()) {
            // Passing the login result back, as the system would, lets the host go on to the
            // pending action.
            shadowOf(host).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(loginScreen).getResultIntent());
        }
        return loginScreen;
    }

    /**
     * The form's children are read by position: 1 user id, 2 password, 3 the submit button.
     * Changing the layout order breaks this.
     */
    private static void loginFragmentFill(LoginFragment login, String id, String password) {
        ViewGroup form = (ViewGroup) login.getView();
        ((EditText) form.getChildAt(1)).setText(id);
        ((EditText) form.getChildAt(2)).setText(password);
        form.getChildAt(3).performClick();
    }

    @Test
    public void protectedActionGoesThroughLoginFirst() throws Exception {
        StartBackend.users.put("alice", "s3cret");
        login("s3cret");
        assertTrue(Constant.isLogin);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysLoggedOut() throws Exception {
        StartBackend.users.put("alice", "s3cret");
        assertFalse(login("guess").isFinishing());
        assertFalse(Constant.isLogin);
        assertTrue(DialogsTest.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户名或密码错误") != null);
        // After a refused login, no further screen is started.
        assertEquals(null, started());
    }
}
