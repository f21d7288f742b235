package com.melvitix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmsTimerTest {

    @Test
    public void buttonCountsDownThenIsReleased() {
        Button button = new Button(Robolectric.setupActivity(Activity.class));
        new SmsTimer(60000, 1000, button).start();
        // Runs the first tick that start() posted, so the label already shows the countdown and
        // the button takes no taps.
        ShadowLooper.idleMainLooper();
        assertEquals("59秒", button.getText().toString());
        assertFalse(button.isClickable());
        // Moving the clock on by the full 60 s lets the timer finish, which puts the label back
        // and makes the button clickable again.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
