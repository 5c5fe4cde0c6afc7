/*
 * Writes one string preference under a caller-given key on the AsyncTask background thread,
 * through the SharedPreferences that AppSettings exposes. The fields are fixed at construction,
 * and the write happens when the task is executed.
 */
package com.milalia.profamp.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Save a string preference under the given key in background.
 */
class SaveNamedStringTask extends AsyncTask<Void, Void, Void> {
	final String key;
	final String value;
	final AppSettings settings;

	SaveNamedStringTask(AppSettings settings, String key, String value) {
		this.settings = settings;
		this.key = key;
		this.value = value;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences.Editor editor = settings.preferences.edit();
		editor.putString(key, value);
		// apply queues the disk write and returns nothing, so a failed write is not reported here.
		editor.apply();
		return null;
	}
}
