/*
 * Reads the intent's extras to decide which list to show, builds that list's arguments and titles,
 * and adds it as the activity's content. The artist mime type selects an artist's albums. Any
 * other value, including none, shows an album's songs, with the artist and year as the subtitle.
 */
package com.milalia.profamp.ui.activities;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.milalia.profamp.ui.fragments.AlbumFragment;
import com.milalia.profamp.ui.fragments.SongFragment;

/**
 * An artist's albums, or an album's songs, as Navigator's profile extras say.
 */
public class ProfileActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras; every branch below reads from this bundle.
		Bundle extras = getIntent().getExtras();
		Bundle args = new Bundle();
		Fragment page;
		if (MediaStore.Audio.Artists.CONTENT_TYPE.equals(extras.getString("mime_type"))) {
			args.putLong("artist_id", extras.getLong("id"));
			page = new AlbumFragment();
			actionBarHelper.setTitle(extras.getString("artist_name"));
		} else {
			args.putLong("album_id", extras.getLong("id"));
			page = new SongFragment();
			actionBarHelper.setTitle(extras.getString("name"));
			actionBarHelper.setSubtitle(extras.getString("artist_name") + ", " + extras.getString("album_year"));
		}
		page.setArguments(args);
		// After recreation the fragment manager restores the page it already holds, so the page is
		// added only on first creation.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
	}
}
