package com.qualenex.directbank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.melvitix.powerenter.PEKbdActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the replies of the background HTTP calls have been handled. */
public class BankTestSupport {

    /**
     * Polls for up to 10 s and idles the main looper between checks, so replies posted from
     * background threads get handled. Fails with "timed out" if the deadline comes first.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next screen the activity starts (skipping the permission requests) and returns its Intent. */
    public static Intent nextScreen(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains all started Intents. Those without a component are skipped, so the first
            // screen Intent wins.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the secure keyboard the activity started and types the digits on the stand-in's number grid. */
    public static void typeOnKeyboard(Activity host, String digits) throws Exception {
        Intent started = nextScreen(host);
        PEKbdActivity kbd = Robolectric.buildActivity(PEKbdActivity.class, started).setup().get();
        java.lang.reflect.Field f = PEKbdActivity.class.getDeclaredField("perenderer");
        f.setAccessible(true);
        ((GLSurfaceView.Renderer) f.get(kbd)).onSurfaceCreated(null, null);
        ((GLSurfaceView.Renderer) f.get(kbd)).onSurfaceChanged(null, 480, 800);
        f = PEKbdActivity.class.getDeclaredField("glView");
        f.setAccessible(true);
        View keys = (View) f.get(kbd);
        for (char c : digits.toCharArray()) {
            int d = c == '0' ? 10 : c - '1';
            // Digits 1-9 map to d 0-8 and '0' maps to 10, on a grid of 3 columns 160 px wide with
            // rows 64 px high below y 480. Example: '5' gives d 4, x 240, y 480 + 64 * 2.5 = 640;
            // '0' gives d 10, x 240, y 768.
            float x = 160 * (d % 3 + .5f), y = 480 + 64 * (d / 3 + 1.5f);
            keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            // Idles after each key so that key is handled before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        kbd.finish();
    }
}
