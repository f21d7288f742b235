package com.melvitix.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.core.util.AlertUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void tappedItemReportsItsIndex() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> taps = new ArrayList<>();
        new CSIIActionSheetDialog(activity).addSheetItems(new String[] {"A", "B", "C"},
                new CSIIActionSheetDialog.ItemsClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        taps.add(which);
                    }
                }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "B" is the second of the three items.
        findText(dialog.getWindow().getDecorView(), "B").performClick();
        // The sheet numbers its items from 1.
        assertEquals(List.of(2), taps);
        // Tapping an item also closes the sheet.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertButtonsReachTheirListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> clicks = new ArrayList<>();
        AlertUtil.ShowAlertDialog(activity, "转账吗？", new AlertUtil.AlertCallBack() {
            @Override
            public void onPositive() {
                clicks.add("positive");
            }

            @Override
            public void onNegative() {
                clicks.add("negative");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, "转账吗？") != null);
        // "取消" is the negative button's label.
        findText(root, "取消").performClick();
        assertEquals(List.of("negative"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void themedAlertShowsItsMessage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new CSIIAlertDialog(activity, android.R.style.Theme_Dialog, "余额不足").show();
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足") != null);
    }

    @Test
    public void progressDialogAnimatesAndTimesOut() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Dialog> timedOut = new ArrayList<>();
        // A 50 ms timeout lets the dialog time out well inside the polling loop below.
        CSIIProgressDialog dialog = CSIIProgressDialog.createProgressDialog(activity, 50,
                new CSIIProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Dialog d) {
                        timedOut.add(d);
                    }
                });
        dialog.show();
        // All eight frames are loaded, and a first frame with a nonzero width shows the images
        // resolved.
        assertEquals(8, dialog.getAnimationDrawable().getNumberOfFrames());
        assertTrue(dialog.getAnimationDrawable().getFrame(0).getIntrinsicWidth() > 0);
        // The timeout runs on real time. Sleep, then idle, for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && timedOut.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(dialog), timedOut);
        // The dialog passed to the listener has been closed.
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, or null if there
     * is none. contentEquals also matches styled (non-String) text.
     */
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
