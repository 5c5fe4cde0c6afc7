/*
 * Maps each library browser page to a factory for its fragment, so code holding a tab can build
 * its page without switching on the page kind. Each constant overrides createFragment.
 */
package com.milalia.profamp.adapters;

import android.support.v4.app.Fragment;

import com.milalia.profamp.ui.fragments.AlbumFragment;
import com.milalia.profamp.ui.fragments.ArtistFragment;
import com.milalia.profamp.ui.fragments.FolderFragment;
import com.milalia.profamp.ui.fragments.PlaylistFragment;
import com.milalia.profamp.ui.fragments.SongFragment;
import com.milalia.profamp.ui.fragments.browser.MediaListFragment;

/**
 * The pages of the library browser, in the order of page_titles.
 */
public enum BrowserTab {
	PLAYLISTS {
		@Override
		public Fragment createFragment() {
			return new PlaylistFragment();
		}
	},
	FOLDERS {
		@Override
		public Fragment createFragment() {
			return new FolderFragment();
		}
	},
	ARTISTS {
		@Override
		public Fragment createFragment() {
			return new ArtistFragment();
		}
	},
	ALBUMS {
		@Override
		public Fragment createFragment() {
			return new AlbumFragment();
		}
	},
	SONGS {
		@Override
		public Fragment createFragment() {
			return new SongFragment();
		}
	},
	VIDEOS {
		@Override
		public Fragment createFragment() {
			return new MediaListFragment();
		}
	};

	/**
	 * Returns a new fragment on every call, so a caller that needs the same page again must keep
	 * the instance itself.
	 */
	public abstract Fragment createFragment();
}
