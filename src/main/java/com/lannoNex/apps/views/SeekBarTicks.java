/*
 * Draws evenly spaced vertical tick marks under a seek bar's track. It draws one inner tick per
 * step between 0 and max, skipping both ends, and draws them before the standard bar.
 */
package com.lannoNex.apps.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarTicks extends AppCompatSeekBar {

    public Paint tickPaint;
    /**
     * Fraction of the inner height each tick spans, centered vertically.
     */
    public float tickHeightRatio = 0.6f;

    public SeekBarTicks(Context context, AttributeSet attrs ) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.secondaryProgress },
                android.R.attr.seekBarStyle, 0);

        tickPaint = new Paint();
        tickPaint.setColor( context.getResources().getColor(android.R.color.black) );

        typedArray.recycle();
    }

    /**
     * Splits the padded width into getMax() equal steps and draws ticks at steps 1 to max-1. For
     * width 200, padding 10 on each side and max 4, increment is 45, giving x = 55, 100 and 145.
     * With an inner height of 40, pad is (40 - 24) / 2 = 8. If max is 0 or 1, the loop draws
     * nothing.
     */
    public final void drawTicks(Canvas canvas) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingBottom() - getPaddingTop();
        int pad = (int)((h - (h * tickHeightRatio))/2);
        float increment = (float) available / getMax();
        for( int i = 1; i < getMax(); i++ ) {
            float x = i*increment + getPaddingLeft();
            canvas.drawLine(x,
                    pad + getPaddingTop(),
                    x, getHeight() - getPaddingBottom() - pad,
                    tickPaint);
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        drawTicks(canvas);
        super.onDraw(canvas);
    }
}
