package com.melvitix.powerenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

/** Opens the keyboard screen a host started and taps the stand-in library's number grid on it. */
class KbdScreen {
    /**
     * The surface size the renderer is given. Key positions are fractions of it.
     */
    static final float W = 480, H = 800;
    final PEKbdActivity activity;
    private final View keys;

    KbdScreen(Activity host) throws Exception {
        // The host must have started PEKbdActivity. Its own intent is reused so the extras reach
        // the screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PEKbdActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(PEKbdActivity.class, started).setup().get();
        // Robolectric runs no GL thread: call the screen's renderer as that thread would.
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) get("perenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, (int) W, (int) H);
        // Touches go to this view.
        keys = (View) get("glView");
    }

    private Object get(String name) throws Exception {
        java.lang.reflect.Field f = PEKbdActivity.class.getDeclaredField(name);
        // The fields are private, so they are read through reflection.
        f.setAccessible(true);
        return f.get(activity);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(float x, float y) {
        keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Row 0 is the bar (close, finish); rows 1-4 hold "123", "456", "789", clear 0 delete. */
    void key(int row, int col) {
        // Three columns of W/3 each, and rows of 0.08H starting at 0.6H; the tap lands at the
        // key's centre. For example, row 1, column 0 is tapped at (80, 576).
        tap(W / 3 * (col + .5f), H * .6f + H * .08f * (row + .5f));
    }

    void type(String digits) {
        for (char c : digits.toCharArray()) {
            // '1' to '9' give d = 0 to 8, so row d/3 + 1 and column d%3: '5' gives row 2, column
            // 1. '0' sits at row 4, column 1.
            int d = c - '1';
            if (c == '0') key(4, 1);
            else key(d / 3 + 1, d % 3);
        }
    }

    void clearKey() { key(4, 0); }

    /**
     * 0.64H = 512 is the centre of the bar row (480 to 544). Finish sits at 7/8 of the width and
     * close at 1/8.
     */
    void finishKey() { tap(W * 7 / 8, H * .64f); }

    void closeKey() { tap(W / 8, H * .64f); }
}
