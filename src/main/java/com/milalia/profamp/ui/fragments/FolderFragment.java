/*
 * Loads the path of every music file, sorted by path, and collapses the rows into folder rows that
 * share the original two-column shape.
 */
package com.milalia.profamp.ui.fragments;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.milalia.profamp.util.AppSettings;

/**
 * The distinct folders that hold songs.
 */
public class FolderFragment extends LibraryFragment {
	@Override
	protected Uri getUri() {
		return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String[] getColumns() {
		return new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };
	}

	@Override
	protected String getSelection() {
		return MediaStore.Audio.Media.IS_MUSIC + " != 0";
	}

	@Override
	protected String getSortOrder() {
		return MediaStore.Audio.Media.DATA;
	}

	@Override
	protected String getLayout() {
		return AppSettings.getInstance(getActivity()).getFolderLayout();
	}

	@Override
	protected Cursor transform(Cursor songs) {
		// Reuses the same column names so that the adapter's from columns still match.
		MatrixCursor folders = new MatrixCursor(getColumns());
		String last = null;
		// Starts before the first row because the delivered cursor may already have been moved.
		for (songs.moveToPosition(-1); songs.moveToNext();) {
			String path = songs.getString(1);
			// Cuts at the last slash: /music/a/b.mp3 gives /music/a, and a path with no slash
			// gives an empty folder name.
			String folder = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
			// Compares only with the previous row's folder.
			if (!folder.equals(last))
				folders.addRow(new Object[] { folders.getCount(), folder });
			last = folder;
		}
		return folders;
	}
}
