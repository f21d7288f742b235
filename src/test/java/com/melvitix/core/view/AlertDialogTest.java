package com.melvitix.core.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.melvitix.core.control.ActionActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.interf.OnTimeOutListener;
import com.melvitix.core.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    @After
    public void tearDown() {
        // Constant.timeout is static. It is reset to 65000 so later tests do not inherit the 50 ms
        // set below.
        Controller.unregisterAll();
        Constant.timeout = 65000;
    }

    @Test
    public void maskDialogShowsAndTimesOutToTheScreensListener() throws Exception {
        // READ_PHONE_STATE is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A 50 ms timeout lets the mask dialog time out well inside the polling loop below.
        Constant.timeout = 50;
        ActionActivity screen = Robolectric.buildActivity(ActionActivity.class).setup().get();
        final Dialog[] timedOut = new Dialog[1];
        screen.setOnTimeOutListener(new OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                timedOut[0] = dialog;
            }
        });
        screen.showMaskDialog();
        assertTrue(screen.dialog.isShowing());
        // The timeout runs on real time, not the looper's clock. Sleep, then idle to run whatever
        // was posted, for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && timedOut[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertSame(screen.dialog, timedOut[0]);
        // Timing out also closes the dialog that was handed to the listener.
        assertFalse(screen.dialog.isShowing());
    }
}
