package com.melvitix.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleProgressBarTest {

    @Test
    public void ringShowsTheRemainingPart() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication());
        bar.setCircleColor(Color.RED);
        bar.setMaxProgress(10);
        // 5 of 10, so half the ring remains.
        bar.setProgress(5);
        // Measured and laid out at exactly 100×100, so draw has a size to fill.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // Half left of ten: the arc runs clockwise from the top over the right half only.
        assertEquals(Color.RED, bitmap.getPixel(97, 50));
        // x = 2 lies in the left half, which the remaining half does not cover.
        assertNotEquals(Color.RED, bitmap.getPixel(2, 50));
    }
}
