/*
 * Shows a short popup message over an activity.
 */
package com.milalia.profamp.util.message;

import android.app.Activity;
import android.widget.Toast;

public class Notifier {
	public static int duration = Toast.LENGTH_SHORT;

	public static void show(Activity activity, String message, int duration) {
		// Uses the duration argument; the static duration field is not read here.
		Toast.makeText(activity, message, duration).show();
	}
}
