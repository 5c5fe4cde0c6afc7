/*
 * Shows an audio visualization by drawing it into an offscreen bitmap and then copying that bitmap
 * to the screen. The renderer is chosen once, in the constructor, from a stored preference.
 * Passing new waveform or FFT bytes to the setters triggers a redraw. On each redraw, onDraw
 * clears the bitmap, lets the renderer draw the waveform and then the FFT, and draws the result.
 */
package com.milalia.profamp.widgets.visualizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.milalia.profamp.R;

/**
 * A view that draws visualizations of waveform and FFT data using the renderer
 * chosen in the preferences.
 */
public class VisualizerView extends View {

    private byte[] waveformBytes;
    private byte[] fftBytes;
    Bitmap buffer;
    Canvas bufferCanvas;
    private Rect bounds = new Rect();
    private Renderer renderer;

    /**
     * The preference value is read only at construction, so later changes to the preference do not
     * affect a view that already exists.
     */
    String visualizationType = null;

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setWillNotDraw(false);

        waveformBytes = null;
        fftBytes = null;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // With no stored value the type is the none string; no renderer is created for it and
        // onDraw draws nothing.
        visualizationType = sharedPref.getString(getResources().getString(R.string.key_visualization_type), getResources().getString(R.string.visual_none));

        if ( visualizationType.equalsIgnoreCase(getResources().getString(R.string.visual_solidbargraph)) ) {
            renderer = new SolidBarGraphRenderer(context);
        }
        else if (  visualizationType.equalsIgnoreCase(getResources().getString(R.string.visual_waveform)) ) {
            renderer = new WaveformRenderer(context);
        }
        else if ( visualizationType.equalsIgnoreCase(getResources().getString(R.string.visual_bargraph)) ) {
            renderer = new BarGraphRenderer(context);
        }
    }

    /**
     * Keeps a reference to the array itself and requests a redraw; the bytes are read on the next
     * onDraw.
     */
    public void setWaveformBytes(byte[] bytes) {
        waveformBytes = bytes;
        invalidate();
    }

    public void setFftBytes(byte[] bytes) {
        fftBytes = bytes;
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!visualizationType.equalsIgnoreCase(getResources().getString(R.string.visual_none))) {
            bounds.set(0, 0, getWidth(), getHeight());

            // The buffer is sized from the canvas and made again when the canvas size changes.
            if (null == buffer || buffer.getWidth() != canvas.getWidth() || buffer.getHeight() != canvas.getHeight()) {
                buffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                // Set to null so that the canvas below is rebuilt around the new bitmap rather
                // than the old one.
                bufferCanvas = null;
            }
            if (null == bufferCanvas) {
                bufferCanvas = new Canvas(buffer);
            }

            // The bitmap is reused between frames, so the previous frame is first wiped to
            // transparent.
            bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (null != waveformBytes) {
                WaveformData waveformData = new WaveformData(waveformBytes);
                renderer.renderWaveform(bufferCanvas, waveformData, bounds);
            }
            if (null != fftBytes) {
                FftData fftData = new FftData(fftBytes);
                renderer.renderFft(bufferCanvas, fftData, bounds);
            }

            // An identity matrix places the bitmap at the view's origin without scaling it.
            canvas.drawBitmap(buffer, new Matrix(), null);
        }
    }
}
