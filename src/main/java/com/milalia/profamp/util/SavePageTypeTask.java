/*
 * Stores the given page type as the int preference "start_page_type" in the AppSettings
 * preferences, on the AsyncTask background thread.
 */
package com.milalia.profamp.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Save the start_page_type preference in background.
 */
class SavePageTypeTask extends AsyncTask<Void, Void, Void> {
	final int pageType;
	final AppSettings settings;

	SavePageTypeTask(AppSettings settings, int pageType) {
		this.settings = settings;
		this.pageType = pageType;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences.Editor editor = settings.preferences.edit();
		// Uses a separate key from "start_page", so saving the type never changes the saved page
		// index.
		editor.putInt("start_page_type", pageType);
		editor.apply();
		return null;
	}
}
