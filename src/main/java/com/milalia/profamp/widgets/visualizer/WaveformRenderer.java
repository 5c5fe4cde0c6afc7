/*
 * Draws the captured waveform as connected line segments across the bounds, each drawn twice:
 * first a blurred shadow, then the line. Each frame also computes the average absolute level of
 * the samples. When that level beats the stored peak, the peak rises and the wave is drawn in
 * white; otherwise the peak decays and the wave is drawn in the accent color. Nothing is drawn
 * unless MusicLibrary.isPlaying() returns true.
 */
package com.milalia.profamp.widgets.visualizer;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.milalia.profamp.R;
import com.milalia.profamp.util.MusicLibrary;

/**
 * A renderer that draws a waveform from the captured audio data.
 */
public class WaveformRenderer extends Renderer {

    /**
     * Highest recent average level, kept between frames; it is multiplied by 0.99 on each frame
     * that does not exceed it.
     */
    private float peakLevel = 0;
    private Paint wavePaint, waveShadowPaint;
    private Paint accentPaint, accentShadowPaint;

    private Context context = null;

    public WaveformRenderer(Context context) {
        this.context = context;

        wavePaint = new Paint();
        wavePaint.setStrokeWidth(6f);
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.argb(188, 255, 255, 255));

        waveShadowPaint = new Paint();
        waveShadowPaint.set(wavePaint);
        waveShadowPaint.setColor(Color.argb(165, 0, 0, 0));
        waveShadowPaint.setStrokeWidth(6f);
        waveShadowPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));

        accentPaint = new Paint();
        accentPaint.setStrokeWidth(2f);
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(context.getResources().getColor(R.color.holo_blue_dark));

        accentShadowPaint = new Paint();
        accentShadowPaint.set(accentPaint);
        accentShadowPaint.setColor(Color.argb(165, 0, 0, 0));
        accentShadowPaint.setStrokeWidth(2f);
        accentShadowPaint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void drawWaveform(Canvas canvas, WaveformData data, Rect bounds) {
        for (int j = 0; j < data.data.length - 1; j++) {
            // Segment j joins sample j to sample j + 1, and x steps evenly so that the last sample
            // lands on the right edge.
            waveformPoints[j * 4] = bounds.width() * j / (data.data.length - 1);
            // Adding 128 and casting back to byte maps byte -128 to 0. With a height of 300, all
            // in integer math, a recentred value of -128 gives y = 150 - 100 = 50, and a value of
            // 64 gives y = 200.
            waveformPoints[j * 4 + 1] = bounds.height() / 2 +
                    (((byte) (data.data[j] + 128)) * (bounds.height() / 3) / 128);
            waveformPoints[j * 4 + 2] = bounds.width() * (j + 1) / (data.data.length - 1);
            waveformPoints[j * 4 + 3] = bounds.height() / 2 +
                    (((byte) (data.data[j + 1] + 128)) * (bounds.height() / 3) / 128);
        }

        float sum = 0;

        for (int j = 0; j < data.data.length - 1; j++) {
            // Sums the recentred values, so silence gives 0. The last byte is left out.
            sum += Math.abs((byte) (data.data[j] + 128));
        }

        if ( MusicLibrary.isPlaying() ) {
            // Turns the sum into a fraction of full scale; since each term is at most 128, the
            // result is at most 1.
            sum /= (data.data.length * 128);
            if (sum > peakLevel) {
                peakLevel = sum;
                canvas.drawLines(waveformPoints, waveShadowPaint);
                canvas.drawLines(waveformPoints, wavePaint);
            } else {
                peakLevel *= 0.99;
                canvas.drawLines(waveformPoints, accentShadowPaint);
                canvas.drawLines(waveformPoints, accentPaint);
            }
        }
    }

    @Override
    public void drawFft(Canvas canvas, FftData data, Rect bounds) {
    }
}
