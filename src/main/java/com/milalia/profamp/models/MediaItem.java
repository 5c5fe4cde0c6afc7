/*
 * A video's media store id and title, one per list row.
 */
package com.milalia.profamp.models;

public class MediaItem {
	public long id;
	public String title;

	public MediaItem(long id, String title) {
		this.id = id;
		this.title = title;
	}
}
