package com.melvitix.core.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.melvitix.core.util.Constant;
import com.melvitix.framework.view.DialogsTest;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActionControlTest {
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // The Controller registry is static; clearing it before and after keeps one test's actions
        // from reaching the next.
        Controller.unregisterAll();
        server = new StubServer();
        // Constant.Ip is static, so every request in the start flow goes to this test's server.
        Constant.Ip = server.start();
        // The start flow reads phone state; the grant keeps a permission prompt out of the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
        Controller.unregisterAll();
    }

    /**
     * Up to 1500 rounds of 20 ms, about 30 s. A timeout does not fail by itself; the caller's
     * asserts report it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // Runs callbacks posted to the main thread by background requests.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Opens each activity the app starts, as the system would, until the condition holds. */
    private void follow(BooleanSupplier done) throws Exception {
        await(() -> {
            // Robolectric only records started activities; each one is built here so the flow can
            // go on.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                try {
                    // top always holds the latest screen, which the condition checks.
                    top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    // Rethrown unchecked because a BooleanSupplier cannot throw checked
                    // exceptions.
                    throw new AssertionError(e);
                }
            }
            return done.getAsBoolean();
        });
    }

    private void launch() {
        // The same launcher intent the system would send.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), ActionControl.class.getName());
        top = Robolectric.buildActivity(ActionControl.class, intent).setup().get();
    }

    @Test
    public void launcherReachesMainScreenWithHomePage() throws Exception {
        launch();
        follow(() -> top instanceof MainActivity);
        MainActivity main = (MainActivity) top;
        String url = shadowOf(main.webView).getLastLoadedUrl();
        // The home URL is the server base plus "index.html".
        assertEquals(Constant.Ip + "index.html", url);
        // The page comes from the web zip the start flow downloaded.
        WebResourceResponse page = main.webView.getWVJBWebViewClient().shouldInterceptRequest(main.webView, url);
        assertTrue(new String(StubServer.bytes(page.getData()), StandardCharsets.UTF_8).contains("web zip v1"));
        // Back on the home page, with no page history, ends the app through the launcher screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A killed process is how the exit shows up under Robolectric.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backendDownShowsExitHint() throws Exception {
        // Stopped before launch, so the start flow's first request fails.
        server.stop();
        launch();
        follow(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit button is found by its text.
        DialogsTest.findText(dialog.getWindow().getDecorView(), "退出").performClick();
        // The click handler posts its work; idling runs it before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
