/*
 * Stores the given page index as the int preference "start_page" in the AppSettings preferences,
 * on the AsyncTask background thread.
 */
package com.milalia.profamp.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Save the start_page preference in background.
 */
class SavePageTask extends AsyncTask<Void, Void, Void> {
	final int page;
	final AppSettings settings;

	SavePageTask(AppSettings settings, int page) {
		this.settings = settings;
		this.page = page;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences.Editor editor = settings.preferences.edit();
		// Replaces any earlier "start_page" value; when several tasks run, the last applied write
		// wins.
		editor.putInt("start_page", page);
		editor.apply();
		return null;
	}
}
