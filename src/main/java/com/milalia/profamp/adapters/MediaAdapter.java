/*
 * Holds an in-memory list of video items and turns each into a row view, fetching thumbnails on
 * demand and caching them by media id. Callers fill it with clearItems, then add for each item,
 * then commit; only the first and last of these tell the list to redraw. setScrolling and pause
 * control the thumbnail work: while scrolling, no thumbnail is fetched or bound, and pause empties
 * the cache so later rows fetch again.
 */
package com.milalia.profamp.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalia.profamp.R;
import com.milalia.profamp.models.MediaItem;
import com.milalia.profamp.util.VideoMediaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of videos: the title, and the thumbnail where the row layout has an image.
 */
public class MediaAdapter extends BaseAdapter {
	private final Activity activity;
	private final int layout;
	private final List<MediaItem> items = new ArrayList<MediaItem>();
	/**
	 * Keyed by media id. containsKey, not get, decides whether to fetch, so a null bitmap from the
	 * helper is stored and not requested again.
	 */
	private final Map<Long, Bitmap> thumbnails = new HashMap<Long, Bitmap>();
	private boolean scrolling;

	public MediaAdapter(Activity activity, int layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void add(MediaItem item) {
		// Does not notify the list, so a batch of adds followed by commit redraws once.
		items.add(item);
	}

	public void commit() {
		notifyDataSetChanged();
	}

	/**
	 * While scrolling no thumbnail is bound; the rebind after scrolling brings them.
	 */
	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	/**
	 * Drops the cached thumbnails.
	 */
	public void pause() {
		thumbnails.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A recycled row is reused as it is; only a missing row is inflated.
		if (row == null)
			row = activity.getLayoutInflater().inflate(layout, parent, false);
		MediaItem item = items.get(position);
		((TextView) row.findViewById(R.id.title)).setText(item.title);

		ImageView image = (ImageView) row.findViewById(R.id.image);
		// Layouts without an image view never load thumbnails; while scrolling, the image keeps
		// whatever bitmap the row already had.
		if (image != null && !scrolling) {
			if (!thumbnails.containsKey(item.id))
				thumbnails.put(item.id, VideoMediaHelper.getVideoThumbnail(activity, item.id));
			image.setImageBitmap(thumbnails.get(item.id));
		}
		return row;
	}
}
