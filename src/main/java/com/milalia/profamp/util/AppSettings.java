/*
 * Gives one shared instance per application context that reads sort, layout and start page choices
 * with defaults and records new ones. Each setter stores the value in the unsaved map and then
 * starts a task to write it. Getters look in that map before the preferences. The sort and layout
 * defaults are media store key columns that the pages use directly as ORDER BY clauses.
 */
package com.milalia.profamp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.milalia.profamp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings over the default SharedPreferences. Values are saved by background tasks;
 * until a save has run, the value set is kept here so it is readable at once.
 */
public class AppSettings {
	private static AppSettings instance;

	private final Context context;
	/**
	 * Package-private, so the save tasks, which receive this instance, can reach it.
	 */
	final SharedPreferences preferences;
	private final Map<String, Object> unsaved = new HashMap<String, Object>();

	private AppSettings(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Keyed to the application context, so all activities share one instance and none of them is
	 * held by it. A different application context replaces the instance and drops its unsaved
	 * values.
	 */
	public static synchronized AppSettings getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application)
			instance = new AppSettings(application);
		return instance;
	}

	public int getCurrentTab() {
		// Only saveCurrentTab puts start_page into the map, and always as an Integer, so this cast
		// matches; with nothing stored, page 0 is the default.
		Integer page = (Integer) unsaved.get("start_page");
		return page != null ? page : preferences.getInt("start_page", 0);
	}

	public void saveCurrentTab(int page) {
		unsaved.put("start_page", page);
		new SavePageTask(this, page).execute();
	}

	private String getString(String key, String defaultValue) {
		String value = (String) unsaved.get(key);
		// The sort and layout keys are only ever put into the map as strings.
		return value != null ? value : preferences.getString(key, defaultValue);
	}

	private void setSort(String key, String value) {
		unsaved.put(key, value);
		new SaveStringPrefTask(this, key, value).execute();
	}

	private void setLayout(String key, String value) {
		unsaved.put(key, value);
		// Layouts are written by a different task class than sorts, but the map update is the
		// same.
		new SaveNamedStringTask(this, key, value).execute();
	}

	public String getArtistSort() {
		return getString("artist_sort", "artist_key");
	}

	public void setArtistSort(String sort) {
		setSort("artist_sort", sort);
	}

	public String getAlbumSort() {
		return getString("album_sort", "album_key");
	}

	public void setAlbumSort(String sort) {
		setSort("album_sort", sort);
	}

	public String getSongSort() {
		return getString("song_sort", "title_key");
	}

	public void setSongSort(String sort) {
		setSort("song_sort", sort);
	}

	public String getFolderLayout() {
		return getString("folder_layout", "simple");
	}

	public void setFolderLayout(String layout) {
		setLayout("folder_layout", layout);
	}

	public String getArtistLayout() {
		return getString("artist_layout", "simple");
	}

	public void setArtistLayout(String layout) {
		setLayout("artist_layout", layout);
	}

	public String getAlbumLayout() {
		return getString("album_layout", "simple");
	}

	public void setAlbumLayout(String layout) {
		setLayout("album_layout", layout);
	}

	/**
	 * Reads the given context's default preferences directly, not this instance's and not the
	 * unsaved map; a missing key gives false.
	 */
	public boolean getBoolean(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	/**
	 * Same as getBoolean, but a missing key gives true.
	 */
	public boolean getDefaultBoolean(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
	}

	public int getHighlightColor(Context context) {
		// The color is read from the given context's resources on every call.
		return context.getResources().getColor(R.color.holo_blue_dark);
	}
}
