/*
 * Draws fourteen bars from FFT bytes, each built from stacked nine-patch segments 10 pixels tall.
 * Each bar averages the decibel magnitudes of two complex values and smooths the result with the
 * bar's previous level, kept in peaks. It then rounds the level down to a step of 5 and draws a
 * number of segments scaled from it.
 */
package com.milalia.profamp.widgets.visualizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.milalia.profamp.R;

/**
 * A renderer that draws a BarGraph of FFT values
 */
public class BarGraphRenderer extends Renderer {

    private Context context = null;

    /**
     * Smoothed level per bar, kept between frames; it holds the value from before the rounding to
     * a step of 5.
     */
    private int[] peaks = null;

    public BarGraphRenderer(Context context) {
        this.context = context;
        this.peaks = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    @Override
    public void drawWaveform(Canvas canvas, WaveformData data, Rect bounds) {
    }

    @Override
    public void drawFft(Canvas canvas, FftData data, Rect bounds) {
        Resources resources = this.context.getResources();
        NinePatchDrawable bar = (NinePatchDrawable) resources.getDrawable(R.drawable.bar_graph);

        float density = resources.getDisplayMetrics().densityDpi;
        int barWidth = 4;
        // A side margin of 16 density-independent pixels, rounded; at 320 dpi this gives 32 px.
        int minLeft = (int) (16 * (density / 160) + 0.5f);
        float barSize = (bounds.width() - ((14 - 1) * 4.0f + 2 * minLeft)) / 14;

        int byteIndex = 0;

        for (int j = 0; j < 14; j++) {
            int lastMagnitude = 0;
            float barX = j * (barSize + barWidth) + minLeft;
            // Each bar reads four bytes starting at j * 10, so the data must hold at least 134
            // bytes.
            byteIndex = j * 10;

            // the second magnitude is added to the first before truncating
            for (int i = 0; i < 2; i++) {
                byte re = data.data[byteIndex + i * 2];
                byte im = data.data[byteIndex + i * 2 + 1];
                lastMagnitude = (int) (10 * Math.log10(re * re + im * im) + lastMagnitude);
            }
            lastMagnitude /= 2;

            int prevPeak = peaks[j];

            if (lastMagnitude < 0) {
                lastMagnitude = 0;
            }
            // Example: a previous level of 10 and a new magnitude of 6 give 8, which is stored as
            // is, then drawn as 5, and 5 * 8 / 10 gives 4 segments of 10 px.
            int peak = (prevPeak + lastMagnitude) / 2;
            peaks[j] = peak;

            if (peak >= 5) {
                peak = (int) Math.floor(peak / 5) * 5;
            }
            float lastY = bounds.height();

            for (int i = 0; i < ((int) Math.floor(peak * 8 / 10)); i++) {
                Rect newRect = new Rect((int) barX, (int) lastY - 10, (int) (barX + barSize), (int) lastY);
                bar.setBounds(newRect);
                bar.draw(canvas);
                lastY -= 10;
            }
        }
    }
}
