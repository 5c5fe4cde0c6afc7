/*
 * Sets up the shared action bar for every screen derived from it and builds the options menu from
 * R.menu.main. A submitted search query opens the search screen through Navigator. The settings
 * and equalizer items open their screens, and other items go to the framework. Subclasses call
 * super.onCreate first and then use actionBarHelper to set titles.
 */
package com.milalia.profamp.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.milalia.profamp.R;
import com.milalia.profamp.service.ServiceListener;
import com.milalia.profamp.util.ActionBarHelper;
import com.milalia.profamp.util.Navigator;

/**
 * Base of the screens with the app's action bar: theme, title, search, settings and equalizer.
 */
public class MainActivity extends FragmentActivity {
	protected ActionBarHelper actionBarHelper;
	private ServiceListener serviceListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		actionBarHelper = new ActionBarHelper(this);
		// The theme is applied before super.onCreate, because an activity's theme has to be set
		// before its window is created.
		actionBarHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the window and its action bar exist.
		actionBarHelper.setup(getActionBar(), getTitle().toString());
	}

	public void setServiceListener(ServiceListener listener) {
		this.serviceListener = listener;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				Navigator.openSearch(MainActivity.this, query);
				// true marks the query as handled, so the SearchView does not launch its own
				// search.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// false leaves typing to the SearchView's default handling; only a submitted query
				// navigates.
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_settings:
				Navigator.openSettings(this);
				return true;
			case R.id.menu_equalizer:
				Navigator.openEqualizer(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
