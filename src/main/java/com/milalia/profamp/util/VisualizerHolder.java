/*
 * Keeps one process-wide Visualizer bound to the app's audio session and forwards its waveform and
 * FFT captures to a single view held weakly. Each start call releases the earlier Visualizer
 * before building a new one, and release frees the native capture.
 */
package com.milalia.profamp.util;

import android.media.audiofx.Visualizer;

import com.milalia.profamp.widgets.visualizer.VisualizerView;

import java.lang.ref.WeakReference;

public class VisualizerHolder {
	private static Visualizer visualizer = null;
	/**
	 * Weak so this static holder does not keep a destroyed view alive; callbacks then drop their
	 * data.
	 */
	private static WeakReference<VisualizerView> visualizerRef = null;

	/**
	 * Captures the playing audio and hands the view its waveform and FFT bytes.
	 */
	public static void start(VisualizerView view) {
		// Frees the previous capture so two Visualizers never feed views at once.
		release();
		visualizerRef = new WeakReference<VisualizerView>(view);
		visualizer = new Visualizer(MusicLibrary.getAudioSession());
		// 1024 bytes, the largest capture size Visualizer supports.
		visualizer.setCaptureSize(1024);
		// Captures at half the maximum rate, with both waveform and FFT callbacks turned on.
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
				VisualizerView view = visualizerRef.get();
				if (view != null)
					view.setWaveformBytes(waveform);
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
				VisualizerView view = visualizerRef.get();
				if (view != null)
					view.setFftBytes(fft);
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		// Capture begins only now, after the size and listener are in place.
		visualizer.setEnabled(true);
	}
	
	public static void release() {
		if (visualizer != null) {
			visualizer.release();
		}
	}
}
