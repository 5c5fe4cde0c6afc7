/*
 * Supplies LibraryFragment with music files only, narrowed by a search query or an album id from
 * the arguments and sorted as AppSettings says. With a query, titles are bound through a
 * highlighter instead of as plain text.
 */
package com.milalia.profamp.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.milalia.profamp.util.AppSettings;
import com.milalia.profamp.util.SearchHighlighter;

/**
 * All songs; with an "album_id" argument that album's songs, with a "query" argument the songs
 * whose title matches it, the match highlighted.
 */
public class SongFragment extends LibraryFragment {
	@Override
	protected Uri getUri() {
		return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE };
	}

	@Override
	protected String getSelection() {
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		if (getArguments() == null)
			return selection;
		// A query wins: arguments with both keys filter by title only.
		if (getArguments().containsKey("query"))
			return selection + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
		return selection + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
	}

	@Override
	protected String[] getSelectionArgs() {
		if (getArguments() == null)
			return null;
		if (getArguments().containsKey("query"))
			return new String[] { "%" + getArguments().getString("query") + "%" };
		// Arguments without a query are treated as an album page; a missing album_id reads as 0.
		return new String[] { String.valueOf(getArguments().getLong("album_id")) };
	}

	@Override
	protected String getSortOrder() {
		return AppSettings.getInstance(getActivity()).getSongSort();
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		// Only search pages bind through the highlighter; other pages keep the default text
		// binding.
		if (getArguments() == null || !getArguments().containsKey("query"))
			return null;
		final SearchHighlighter highlighter = new SearchHighlighter(getActivity());
		// The highlighter compares against upper-cased text.
		final char[] query = getArguments().getString("query").toUpperCase().toCharArray();
		return new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int column) {
				// Called for every bound column, which here is only the title.
				highlighter.setHighlightedText((TextView) view, cursor.getString(column), query);
				// true tells the adapter the view is bound, so it skips its own setText.
				return true;
			}
		};
	}
}
