/*
 * Common base for the app's fragments, giving each a refresh hook.
 */
package com.milalia.profamp.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	/**
	 * Reloads what the page shows. Pages that list data override it.
	 */
	public void refresh() {
	}
}
