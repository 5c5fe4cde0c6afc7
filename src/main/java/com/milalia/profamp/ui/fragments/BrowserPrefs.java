/*
 * Declares the reload call that a page must provide when its stored sort changes.
 */
package com.milalia.profamp.ui.fragments;

/**
 * A browser page whose list follows the sort stored in AppSettings.
 */
public interface BrowserPrefs {
	void refresh();
}
