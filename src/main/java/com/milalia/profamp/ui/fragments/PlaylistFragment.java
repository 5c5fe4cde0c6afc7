/*
 * Describes a query of external-storage playlists for LibraryFragment by overriding its URI,
 * column and sort-order hooks.
 */
package com.milalia.profamp.ui.fragments;

import android.net.Uri;
import android.provider.MediaStore;

public class PlaylistFragment extends LibraryFragment {
	@Override
	protected Uri getUri() {
		return MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
	}

	@Override
	protected String getSortOrder() {
		// A bare column name sorts ascending, SQL's default, so playlists come back ordered by
		// name.
		return MediaStore.Audio.Playlists.NAME;
	}
}
