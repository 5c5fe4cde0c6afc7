/*
 * Empties the image view of each recycled row before the row is bound again.
 */
package com.milalia.profamp.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.milalia.profamp.R;

/**
 * Clears the thumbnail of a row moved to the scrap heap, so it does not show on the next item.
 */
public class RecycleListener implements AbsListView.RecyclerListener {
	@Override
	public void onMovedToScrapHeap(View view) {
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// Rows without an image view are left alone, so list layouts that lack one can use this
		// listener too.
		if (image != null)
			image.setImageBitmap(null);
	}
}
