/*
 * Reads the search query from the intent, shows it as the title, and shows a SongFragment that has
 * the query as its argument.
 */
package com.milalia.profamp.ui.activities;

import android.app.SearchManager;
import android.os.Bundle;

import com.milalia.profamp.ui.fragments.SongFragment;

/**
 * The songs whose title matches the query.
 */
public class SearchActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String query = getIntent().getStringExtra(SearchManager.QUERY);
		actionBarHelper.setTitle(query);
		Bundle args = new Bundle();
		args.putString("query", query);
		SongFragment page = new SongFragment();
		page.setArguments(args);
		// Only the first creation adds the page; after recreation the restored fragment stays.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
	}
}
