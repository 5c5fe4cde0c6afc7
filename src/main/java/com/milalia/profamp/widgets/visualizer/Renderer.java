/*
 * Base for visualization renderers. The final render methods make sure the matching point buffer
 * holds four floats per data byte, and they reallocate it only when it is too small. They then
 * call the subclass's draw method, so a subclass can write into waveformPoints or fftPoints
 * without checking their size, provided it is reached through a render method.
 */
package com.milalia.profamp.widgets.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base class for renderers that draw visualizations of waveform and FFT data.
 */
public abstract class Renderer {

    protected float[] waveformPoints;
    protected float[] fftPoints;

    public abstract void drawWaveform(Canvas canvas, WaveformData data, Rect bounds);

    public abstract void drawFft(Canvas canvas, FftData data, Rect bounds);

    public final void renderWaveform(Canvas canvas, WaveformData data, Rect bounds) {
        if (null == waveformPoints || waveformPoints.length < data.data.length * 4) {
            waveformPoints = new float[data.data.length * 4];
        }
        drawWaveform(canvas, data, bounds);
    }

    public final void renderFft(Canvas canvas, FftData data, Rect bounds) {
        if (null == fftPoints || fftPoints.length < data.data.length * 4) {
            fftPoints = new float[data.data.length * 4];
        }
        drawFft(canvas, data, bounds);
    }
}
