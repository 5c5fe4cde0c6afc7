package com.milalia.profamp.util;

import android.media.audiofx.Visualizer;

import java.lang.ref.WeakReference;

public class VisualizerHolder {
	private static Visualizer visualizer = null;
	private static WeakReference visualizerRef = null;
	
	/**
	 * Releases the shared Visualizer if one is set, and does nothing otherwise.
	 */
	public static void release() {
		if (visualizer != null) {
			visualizer.release();
		}
	}
}
