/*
 * Writes one string preference under a caller-given key on the AsyncTask background thread,
 * through the SharedPreferences that AppSettings exposes.
 */
package com.milalia.profamp.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Save a string preference in background.
 */
class SaveStringPrefTask extends AsyncTask<Void, Void, Void> {
	final String key;
	final String value;
	final AppSettings settings;

	SaveStringPrefTask(AppSettings settings, String key, String value) {
		this.settings = settings;
		this.key = key;
		this.value = value;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences.Editor editor = settings.preferences.edit();
		// A null value makes putString act as a removal of the key.
		editor.putString(key, value);
		editor.apply();
		return null;
	}
}
