/*
 * Supplies LibraryFragment with the album table, its columns, its filter, and the sort and layout
 * from AppSettings; a tap opens the album's profile. Any arguments bundle turns on the artist
 * filter, so a bundle without artist_id filters on 0.
 */
package com.milalia.profamp.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.milalia.profamp.util.AppSettings;
import com.milalia.profamp.util.Navigator;

/**
 * All albums, or with an "artist_id" argument that artist's albums.
 */
public class AlbumFragment extends LibraryFragment {
	@Override
	protected Uri getUri() {
		return MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST };
	}

	@Override
	protected String getSelection() {
		return getArguments() == null ? null : MediaStore.Audio.Albums.ARTIST_ID + " = ?";
	}

	@Override
	protected String[] getSelectionArgs() {
		// The id is passed as a string because selection arguments are strings bound to the ?
		// placeholder.
		return getArguments() == null ? null : new String[] { String.valueOf(getArguments().getLong("artist_id")) };
	}

	@Override
	protected String getSortOrder() {
		return AppSettings.getInstance(getActivity()).getAlbumSort();
	}

	@Override
	protected String getLayout() {
		return AppSettings.getInstance(getActivity()).getAlbumLayout();
	}

	@Override
	protected void onItemClick(Cursor row) {
		// Columns follow getColumns: 1 is the album name, 2 the artist and 0 the album id.
		Navigator.openAlbumProfile(getActivity(), row.getString(1), row.getString(2), row.getLong(0));
	}
}
