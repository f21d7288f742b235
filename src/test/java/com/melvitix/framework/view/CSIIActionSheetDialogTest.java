package com.melvitix.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CSIIActionSheetDialogTest {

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
        findText(dialog.getWindow().getDecorView(), "B").performClick();
        // The sheet numbers its items from 1.
        assertEquals(List.of(2), taps);
        assertFalse(dialog.isShowing());
    }

    static View findText(View v, String text) {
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
