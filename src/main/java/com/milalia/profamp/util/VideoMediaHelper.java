/*
 * Reads a video's mini thumbnail and its file path from the MediaStore external video table, both
 * keyed by the video's row id.
 */
package com.milalia.profamp.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class VideoMediaHelper {
	public static Bitmap getVideoThumbnail(Context context, long videoId) {
		// MINI_KIND asks for the smaller thumbnail, and the null options mean default decoding.
		return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
				MediaStore.Video.Thumbnails.MINI_KIND, null);
	}
	
	public static String getVideoPath(Context context, long videoId) {
		String path = null;
		// Only the DATA column, which holds the file path, is requested, for the row whose _ID
		// equals the given id.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Video.Media.DATA
				}, MediaStore.Video.Media._ID + "=" + String.valueOf(videoId), null, null);
		// With no matching row the cursor is still closed and null is returned.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			path = cursor.getString(columnIndex);
			cursor.close();
		} else {
			cursor.close();
		}
		return path;
	}
}
