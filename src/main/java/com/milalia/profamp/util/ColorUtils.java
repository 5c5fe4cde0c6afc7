/*
 * Static helpers for choices that depend on a color's brightness or on the screen size.
 */
package com.milalia.profamp.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

public class ColorUtils {
	/**
	 * Perceived brightness (ITU-R BT.601 weights) below the middle of the scale.
	 */
	public static boolean isDarkColor(int color) {
		// Integer arithmetic: pure red gives 299*255/1000 = 76, dark, and white gives
		// 1000*255/1000 = 255, light.
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		return brightness < 128;
	}

	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Large and extra-large screens both count, because the size constants increase with size.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
