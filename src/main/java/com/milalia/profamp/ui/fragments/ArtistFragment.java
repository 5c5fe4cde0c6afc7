/*
 * Lists every artist with its album count as the subtitle, using the sort and layout from
 * AppSettings.
 */
package com.milalia.profamp.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.milalia.profamp.util.AppSettings;
import com.milalia.profamp.util.Navigator;

public class ArtistFragment extends LibraryFragment {
	@Override
	protected Uri getUri() {
		return MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS };
	}

	@Override
	protected String getSortOrder() {
		return AppSettings.getInstance(getActivity()).getArtistSort();
	}

	@Override
	protected String getLayout() {
		return AppSettings.getInstance(getActivity()).getArtistLayout();
	}

	@Override
	protected void onItemClick(Cursor row) {
		// Passes the artist name from column 1, not the id in column 0, so the profile is found by
		// name.
		Navigator.openArtistProfile(getActivity(), row.getString(1));
	}
}
