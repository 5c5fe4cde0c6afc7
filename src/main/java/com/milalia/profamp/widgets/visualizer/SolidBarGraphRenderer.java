/*
 * Draws fourteen solid bars from FFT bytes as thick vertical lines. Each bar is drawn in two
 * passes: a blurred dark shadow, then the colored bar. The level of each bar is computed as in the
 * stacked bar graph, and the bar then rises peak * 8 pixels from the bottom. The method writes
 * into fftPoints, so it relies on renderFft having allocated that buffer before drawFft runs.
 */
package com.milalia.profamp.widgets.visualizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.milalia.profamp.R;

/**
 * A renderer that draws Solid BarGraph of FFT values
 */
public class SolidBarGraphRenderer extends Renderer {

    private Context context = null;
    private int[] peaks = null;

    public SolidBarGraphRenderer(Context context) {
        this.context = context;
        this.peaks = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    @Override
    public void drawWaveform(Canvas canvas, WaveformData data, Rect bounds) {
    }

    @Override
    public void drawFft(Canvas canvas, FftData data, Rect bounds) {
        Resources resources = this.context.getResources();
        float density = resources.getDisplayMetrics().densityDpi;
        int barWidth = 4;
        int minLeft = (int) (16 * (density / 160) + 0.5f);
        // The width left after 13 gaps of 4 px and two margins is split over 14 bars; a width of
        // 1080 px at 320 dpi gives (1080 - 116) / 14, about 68.9 px per bar.
        float barSize = (bounds.width() - ((14 - 1) * (float) barWidth + 2 * minLeft)) / 14;

        int byteIndex = 0;

        Paint barPaint = new Paint();
        barPaint.setStrokeWidth(barSize);
        barPaint.setAntiAlias(true);
        barPaint.setColor(context.getResources().getColor(R.color.holo_blue_dark));

        Paint shadowPaint = new Paint();
        shadowPaint.set(barPaint);
        shadowPaint.setColor(Color.argb(165, 0, 0, 0));
        shadowPaint.setStrokeWidth(barSize);
        shadowPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));

        for (int j = 0; j < 14; j++) {
            // Each bar is one line, stored as x0, y0, x1, y1, placed at the bar's center, so a
            // stroke width of barSize covers the whole bar.
            fftPoints[j * 4] = minLeft + j * (barSize + barWidth) + (barSize / 2);
            fftPoints[j * 4 + 2] = minLeft + j * (barSize + barWidth) + (barSize / 2);

            int lastMagnitude = 0;
            byteIndex = j * 10;

            // the second magnitude is added to the first before truncating
            for (int i = 0; i < 2; i++) {
                byte re = data.data[byteIndex + i * 2];
                byte im = data.data[byteIndex + i * 2 + 1];
                lastMagnitude = (int) (10 * Math.log10(re * re + im * im) + lastMagnitude);
            }
            lastMagnitude /= 2;
            int prevPeak = peaks[j];

            if (lastMagnitude < 0)
                lastMagnitude = 0;
            int peak = (prevPeak + lastMagnitude) / 2;
            peaks[j] = peak;

            if (peak >= 5)
                peak = (int) Math.floor(peak / 5) * 5;

            fftPoints[j * 4 + 1] = bounds.height();
            // Example: a stored level of 27 is drawn as 25 and rises 200 px above the bottom.
            fftPoints[j * 4 + 3] = bounds.height() - (peak * 8);
        }
        // The shadow is drawn first so that the bar is painted over it.
        canvas.drawLines(fftPoints, shadowPaint);
        canvas.drawLines(fftPoints, barPaint);
    }

}
