/*
 * Hosts the music browser as a swipeable pager of the tabs the user has enabled, and drives the
 * action bar menu for whichever page is showing. onCreateView reads the enabled titles from the
 * default shared preferences, adds one fragment per enabled BrowserTab, and restores the saved
 * page index, which onPause writes back. The menu handlers check the current page's fragment type,
 * store a sort order or layout in AppSettings, then either refresh that page or reopen home
 * through Navigator. onCreate must run before onCreateView because the restored index comes from
 * the AppSettings instance that onCreate fetches.
 */
package com.milalia.profamp.ui.fragments.browser;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milalia.profamp.R;
import com.milalia.profamp.adapters.BrowserTab;
import com.milalia.profamp.adapters.TabPagerAdapter;
import com.milalia.profamp.ui.BaseFragment;
import com.milalia.profamp.ui.fragments.AlbumFragment;
import com.milalia.profamp.ui.fragments.ArtistFragment;
import com.milalia.profamp.ui.fragments.BrowserPrefs;
import com.milalia.profamp.ui.fragments.FolderFragment;
import com.milalia.profamp.ui.fragments.PlaylistFragment;
import com.milalia.profamp.ui.fragments.SongFragment;
import com.milalia.profamp.util.AppSettings;
import com.milalia.profamp.util.MusicLibrary;
import com.milalia.profamp.util.Navigator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BrowserPagerFragment extends BaseFragment {

	private ViewPager pager;
	private AppSettings prefs;
	/**
	 * Holds only the enabled tabs, so pager positions index into this list, not into
	 * BrowserTab.values().
	 */
	private TabPagerAdapter adapter;

	/**
	 * The tab is told by the current page's fragment, since disabled tabs are never added and the
	 * pager positions shift.
	 */
	private Fragment getCurrentFragment() {
		return adapter.getFragment(pager.getCurrentItem());
	}

	private boolean isAlbumTab() {
		return getCurrentFragment() instanceof AlbumFragment;
	}

	/**
	 * The cast requires the current page to be an AlbumFragment.
	 */
	private AlbumFragment getAlbumFragment() {
		return (AlbumFragment) getCurrentFragment();
	}

	private boolean isSongTab() {
		return getCurrentFragment() instanceof SongFragment;
	}

	private SongFragment getSongFragment() {
		return (SongFragment) getCurrentFragment();
	}

	private boolean isFoldersTab() {
		return getCurrentFragment() instanceof FolderFragment;
	}

	private boolean isPlaylistsTab() {
		return getCurrentFragment() instanceof PlaylistFragment;
	}

	private boolean isArtistTab() {
		return getCurrentFragment() instanceof ArtistFragment;
	}

	/**
	 * Cast to BrowserPrefs, the type whose refresh() the artist sort cases call; every caller
	 * checks isArtistTab() first.
	 */
	private BrowserPrefs getArtistFragment() {
		return (BrowserPrefs) getCurrentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup base, Bundle data) {
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_music_browser_phone, base, false);

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Every page title is the default, so when no set is stored all tabs are enabled.
		Set<String> defaults = new HashSet<String>(Arrays
				.asList(getResources().getStringArray(R.array.page_titles)));
		Set<String> values = sharedPreferences.getStringSet(getResources().getString(R.string.key_tabs_enabled), defaults);

		// An empty stored set falls back to all titles, so clearing every tab in settings still
		// shows them all.
		if (values.size() == 0)
			values = defaults;

		this.adapter = new TabPagerAdapter(getActivity());
		BrowserTab[] tabs = BrowserTab.values();

		// Pairs each BrowserTab, in declaration order, with the page_titles entry at the same
		// index, so the array must list the titles in that order and have at least as many
		// entries. For example, if only the second and fourth titles are enabled, their fragments
		// become pager positions 0 and 1.
		for (int i = 0; i < tabs.length; i++) {
			String title = getResources().getStringArray(R.array.page_titles)[i];

			if (values.contains(title))
				adapter.addTab(tabs[i].createFragment(), title, null);
		}

		pager = (ViewPager) view.findViewById(R.id.fragment_home_phone_pager);
		pager.setAdapter(this.adapter);
		// A limit of count - 1 keeps every enabled page's fragment alive; with a single tab the
		// requested 0 is below what ViewPager accepts, and it uses its default of 1.
		pager.setOffscreenPageLimit(this.adapter.getCount() - 1);
		// The saved index counts enabled tabs only.
		pager.setCurrentItem(this.prefs.getCurrentTab());
		return view;
	}

	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		// Fetched here because onCreateView, which runs after onCreate, reads the saved tab from
		// it.
		this.prefs = AppSettings.getInstance(getActivity());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The favorite icon is chosen each time the menu is prepared; the favorite handler calls
		// invalidateOptionsMenu, so this runs again and shows the new state.
		super.onPrepareOptionsMenu(menu);
		final MenuItem favorites = menu.findItem(R.id.menu_favorite);

		if (MusicLibrary.isFavorite())
			favorites.setIcon(R.drawable.ic_action_favorite_actived);
		else
			favorites.setIcon(R.drawable.ic_action_favorite);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Favorite and shuffle are always present; the branch below adds only the options for the
		// page that is current when the menu is built.
		inflater.inflate(R.menu.favorite, menu);
		inflater.inflate(R.menu.shuffle, menu);

		// Provide context specific options depending on selected fragment
		if (isPlaylistsTab())
			inflater.inflate(R.menu.create_playlist, menu);
		else if (isFoldersTab())
			inflater.inflate(R.menu.view_as, menu);
		else if (isArtistTab()) {
			inflater.inflate(R.menu.artist_sort_by, menu);
			inflater.inflate(R.menu.view_as, menu);
		} else if (isAlbumTab()) {
			inflater.inflate(R.menu.album_sort_by, menu);
			inflater.inflate(R.menu.view_as, menu);
		} else if (isSongTab())
			inflater.inflate(R.menu.song_sort_by, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every id handled here returns true; only unknown ids return the superclass result.
		boolean consumed = true;
		switch (item.getItemId()) {
			case R.id.menu_favorite: {
				MusicLibrary.toggleFavorite();
				getActivity().invalidateOptionsMenu();
				break;
			}
			case R.id.menu_shuffle: {
				MusicLibrary.shuffle(getActivity());
				break;
			}
			// Each sort case stores the order for the current page's type, as a column name with
			// an optional DESC, and refreshes that page. A sort id that does not apply to the
			// current page, such as duration on the album tab, changes nothing but is still
			// reported as consumed.
			case R.id.menu_sort_by_az: {
				if (isArtistTab()) {
					prefs.setArtistSort("artist_key");
					getArtistFragment().refresh();
				} else if (isAlbumTab()) {
					prefs.setAlbumSort("album_key");
					getAlbumFragment().refresh();
				} else if (isSongTab()) {
					prefs.setSongSort("title_key");
					getSongFragment().refresh();
				}

				break;
			}
			case R.id.menu_sort_by_za: {
				if (isArtistTab()) {
					prefs.setArtistSort("artist_key DESC");
					getArtistFragment().refresh();
				} else if (isAlbumTab()) {
					prefs.setAlbumSort("album_key DESC");
					getAlbumFragment().refresh();
				} else if (isSongTab()) {
					prefs.setSongSort("title_key DESC");
					getSongFragment().refresh();
				}

				break;
			}
			case R.id.menu_sort_by_artist: {
				if (isAlbumTab()) {
					prefs.setAlbumSort("artist");
					getAlbumFragment().refresh();
				} else if (isSongTab()) {
					prefs.setSongSort("artist");
					getSongFragment().refresh();
				}
				break;
			}
			case R.id.menu_sort_by_year: {
				if (isAlbumTab()) {
					prefs.setAlbumSort("minyear DESC");
					getAlbumFragment().refresh();
				} else if (isSongTab()) {
					prefs.setSongSort("year DESC");
					getSongFragment().refresh();
				}
				break;
			}
			case R.id.menu_sort_by_duration: {
				if (isSongTab()) {
					prefs.setSongSort("duration DESC");
					getSongFragment().refresh();
				}
				break;
			}
			case R.id.menu_sort_by_album: {
				if (isSongTab()) {
					prefs.setSongSort("album");
					getSongFragment().refresh();
				}
				break;
			}
			case R.id.menu_sort_by_number_of_songs: {
				if (isArtistTab()) {
					prefs.setArtistSort("number_of_tracks DESC");
					getArtistFragment().refresh();
				} else if (isAlbumTab()) {
					prefs.setAlbumSort("numsongs DESC");
					getAlbumFragment().refresh();
				}
				break;
			}
			case R.id.menu_sort_by_number_of_albums: {
				if (isArtistTab()) {
					prefs.setArtistSort("number_of_albums DESC");
					getArtistFragment().refresh();
				}
				break;
			}
			case R.id.menu_sort_by_filename: {
				if (isSongTab()) {
					prefs.setSongSort("_data");
					getSongFragment().refresh();
				}
				break;
			}
			// Layouts are only stored here; reopening home rebuilds the browser so the pages pick
			// up the new layout. If the current page is none of the three types, nothing is stored
			// but home still reopens.
			case R.id.menu_view_as_simple: {
				if (isFoldersTab())
					prefs.setFolderLayout("simple");
				else if (isArtistTab())
					prefs.setArtistLayout("simple");
				else if (isAlbumTab())
					prefs.setAlbumLayout("simple");

				Navigator.openHome(getActivity());
				break;
			}
			case R.id.menu_view_as_detailed: {
				if (isFoldersTab())
					prefs.setFolderLayout("detailed");
				else if (isArtistTab())
					prefs.setArtistLayout("detailed");
				else if (isAlbumTab())
					prefs.setAlbumLayout("detailed");

				Navigator.openHome(getActivity());
				break;
			}
			case R.id.menu_view_as_grid: {
				if (isFoldersTab())
					prefs.setFolderLayout("grid");
				else if (isArtistTab())
					prefs.setArtistLayout("grid");
				else if (isAlbumTab())
					prefs.setAlbumLayout("grid");

				Navigator.openHome(getActivity());
				break;
			}
			case R.id.menu_create_playlist: {
				Toast.makeText(getActivity(), getString(R.string.is_in_development), Toast.LENGTH_SHORT).show();
				break;
			}
			default: {
				consumed = super.onOptionsItemSelected(item);
				break;
			}
		}

		return consumed;
	}

	@Override
	public void onActivityCreated(Bundle data) {
		super.onActivityCreated(data);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Written on every pause, so the next onCreateView reopens the same page.
		this.prefs.saveCurrentTab(this.pager.getCurrentItem());
	}

}
