/*
 * Queries the external media store for video ids and titles on a background thread and returns
 * them as MediaItem objects, ordered by title.
 */
package com.milalia.profamp.loaders;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.milalia.profamp.models.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the videos of the media store.
 */
public class MediaLoader extends AsyncTaskLoader<List<MediaItem>> {

	public MediaLoader(Activity activity) {
		super(activity);
	}

	@Override
	protected void onStartLoading() {
		// No result is cached, so every start of the loader queries again.
		forceLoad();
	}

	@Override
	public List<MediaItem> loadInBackground() {
		List<MediaItem> items = new ArrayList<MediaItem>();
		Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE }, null, null,
				MediaStore.Video.Media.TITLE);
		// Columns are read by position: 0 is the id and 1 the title, as in the projection above.
		while (cursor.moveToNext())
			items.add(new MediaItem(cursor.getLong(0), cursor.getString(1)));
		cursor.close();
		return items;
	}
}
