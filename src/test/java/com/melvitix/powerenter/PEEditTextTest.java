package com.melvitix.powerenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PEEditTextTest {
    private PEEditText field;

    /** A host screen with an initialised field; a touch on the field opens the keyboard. */
    private KbdScreen open(String name) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new PEEditText(host);
        host.setContentView(field);
        PEEditTextAttrSet attr = new PEEditTextAttrSet();
        attr.name = name;
        attr.softkbdType = PEEditTextAttrSet.SOFT_KBD_NUMBER;
        // Six is the cap that the limits test goes past by typing seven digits.
        attr.maxLength = 6;
        field.initialize(attr, host);
        // A full down-and-up pair is dispatched because the keyboard opens on a tap, so every test
        // starts with the keyboard screen up.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        return new KbdScreen(host);
    }

    @Test
    public void typingShowsTheMask() throws Exception {
        KbdScreen kbd = open("typing");
        kbd.type("123");
        // The field shows one mask character per digit, while getLength counts the digits
        // themselves.
        assertEquals("***", field.getText().toString());
        assertEquals(3, field.getLength());
    }

    @Test
    public void finishKeyClosesTheKeyboard() throws Exception {
        KbdScreen kbd = open("finish");
        final boolean[] told = {false};
        field.setClickFinishKbdDownListener(() -> told[0] = true);
        kbd.type("12");
        kbd.finishKey();
        assertTrue(kbd.activity.isFinishing());
        assertTrue(told[0]);
    }

    @Test
    public void keyboardMessagesStayInTheApp() throws Exception {
        KbdScreen kbd = open("private");
        kbd.type("1");
        List<Intent> sent = shadowOf(kbd.activity.getApplication()).getBroadcastIntents();
        assertFalse(sent.isEmpty());
        // Every broadcast must name this app's package, so a broadcast that other apps could
        // receive fails the test.
        for (Intent i : sent) assertEquals(kbd.activity.getPackageName(), i.getPackage());
    }

    @Test
    public void focusReachesTheFocusListener() throws Exception {
        open("focus");
        final boolean[] told = {false};
        field.setOnFocusChangeListener((v, hasFocus) -> told[0] = true);
        field.clearFocus();
        assertTrue(told[0]);
    }

    @Test
    public void aRestartedKeyboardLeavesNoReceiverAfterItCloses() throws Exception {
        KbdScreen kbd = open("restart");
        int before = shadowOf(kbd.activity.getApplication()).getRegisteredReceivers().size();
        // A second keyboard is built from the same Intent, then stopped, restarted and destroyed;
        // the receiver count must return to its earlier value.
        Robolectric.buildActivity(PEKbdActivity.class, kbd.activity.getIntent()).setup().stop().start().destroy();
        assertEquals(before, shadowOf(kbd.activity.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void valueFollowsTextAndFactor() throws Exception {
        KbdScreen kbd = open("value");
        kbd.type("12");
        String first = field.getValue("factor-1");
        // The value depends on the factor as well as the text: the same digits with another factor
        // give another value.
        assertNotEquals(first, field.getValue("factor-2"));
        kbd.type("3");
        assertNotEquals(first, field.getValue("factor-1"));
        // getHash is the MD5 of the typed digits, not of the mask.
        assertEquals(PEEncryptUtil.getMd5Hash("123"), field.getHash());
    }

    @Test
    public void clearEmptiesTheField() throws Exception {
        KbdScreen kbd = open("clear");
        kbd.type("45");
        field.clear();
        assertEquals("", field.getText().toString());
        assertEquals(0, field.getLength());
    }

    @Test
    public void typingStopsAtMaxLengthAndTheClearKeyEmpties() throws Exception {
        KbdScreen kbd = open("limits");
        kbd.type("1234567");
        assertEquals(6, field.getLength());
        assertEquals("******", field.getText().toString());
        kbd.clearKey();
        assertEquals(0, field.getLength());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void closeKeyTellsTheField() throws Exception {
        KbdScreen kbd = open("close");
        // The station is 1 while the keyboard is open and 0 after the close key.
        assertEquals(1, field.getkbdStation());
        kbd.closeKey();
        assertTrue(kbd.activity.isFinishing());
        assertEquals(0, field.getkbdStation());
    }
}
