/*
 * Draws a SeekBarTicks into a Canvas that records each drawLine call and paints nothing for it,
 * then checks where the tick lines fall. The bar is 220 by 40 pixels with 10 pixels of padding
 * each side, so the track runs from x = 10 to x = 210; the tests expect one tick per inner step,
 * max - 1 ticks, with none at 0 or at max.
 */
package com.lannoNex.apps.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTicksTest {

    private static List<float[]> drawTicks(int max) {
        // An empty attribute set, so the widget's defaults apply.
        SeekBarTicks seekBar = new SeekBarTicks(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        seekBar.setMax(max);
        seekBar.setPadding(10, 0, 10, 0);
        // EXACTLY specs force the 220 by 40 size; layout then gives the view those bounds to draw
        // within.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 220, 40);
        List<float[]> lines = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(220, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[] {startX, startY, stopX, stopY});
            }
        };

        seekBar.draw(canvas);
        return lines;
    }

    @Test
    public void drawsATickAtEachStepBetweenZeroAndMax() {
        List<float[]> lines = drawTicks(4);

        // max 4 gives a 50-pixel step: ticks at 60, 110 and 160, left to right, each running from
        // y = 8 to y = 32.
        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++) {
            float x = 10 + (i + 1) * 50;
            assertEquals(x, lines.get(i)[0], 0);
            assertEquals(x, lines.get(i)[2], 0);
            assertEquals(8, lines.get(i)[1], 0);
            assertEquals(32, lines.get(i)[3], 0);
        }
    }

    @Test
    public void spreadsTicksOverTheWholeWidthWhenItIsNoMultipleOfMax() {
        List<float[]> thirds = drawTicks(3);
        // max 3 gives a step of 200 / 3, about 66.67: ticks at about 76.67 and 143.33, not rounded
        // to whole pixels.
        assertEquals(10 + 200 / 3f, thirds.get(0)[0], 0.01);
        assertEquals(10 + 400 / 3f, thirds.get(1)[0], 0.01);

        List<float[]> halves = drawTicks(400);
        // max 400 gives a half-pixel step: the first tick at 10.5 and the 399th (index 398) at 10
        // + 399 × 0.5 = 209.5, none at 210.
        assertEquals(10.5f, halves.get(0)[0], 0.01);
        assertEquals(209.5f, halves.get(398)[0], 0.01);
    }
}
