/*
 * Checks the home screen over the LIBRARY rows. It covers what each page lists, which tabs the
 * tabs_enabled preference keeps, and how the sort and view-as menu items reorder or relayout a
 * page. It also checks that those choices carry over into the next HomeActivity. Rows are always
 * inserted before home() is called, so the new activity's loads see them.
 */
package com.milalia.profamp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.milalia.profamp.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

public class BrowserTest extends AppTest {

	@Test
	public void eachPageListsItsRowsOrTheEmptyText() throws Exception {
		HomeActivity empty = home();
		// With nothing inserted, all six pages show the empty text in brackets.
		for (int page = 0; page < 6; page++)
			assertEquals(asList("(No media found)"), rows(empty, page));

		insert(LIBRARY);
		HomeActivity home = home();
		View bar = home.getActionBar().getCustomView();
		assertTrue(bar.isShown());
		assertEquals(home.getTitle().toString(), ((TextView) bar.findViewById(R.id.action_bar_title)).getText().toString());
		// With no tabs_enabled stored, pages 0 to 5 are playlists, folders, artists, albums, songs
		// and videos. Each page starts in A-Z order by name.
		assertEquals(asList("Evening", "Road trip"), rows(home, 0));
		// Folders are the parent directories of the song paths, each listed once. The two Abba
		// paths give a single /music/abba.
		assertEquals(asList("/music/abba", "/music/zed"), rows(home, 1));
		assertEquals(asList("Abba", "Zed Band"), rows(home, 2));
		assertEquals(asList("Alpha Album", "Beta Album", "Gamma Album"), rows(home, 3));
		assertEquals(asList("Alpha", "Beta", "Gamma"), rows(home, 4));
		assertEquals(asList("Birthday", "Holiday"), rows(home, 5));
	}

	@Test
	public void pagesFollowTheEnabledTabsAndTheLastPageComesBack() throws Exception {
		insert(LIBRARY);
		// The set holds page titles. Pages keep their fixed order whatever the set order, so
		// Artists is page 0 and Songs is page 1.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putStringSet("tabs_enabled", new HashSet<String>(asList("Songs", "Artists"))).commit();
		HomeActivity home = home();
		assertEquals(2, pager(home).getAdapter().getCount());
		assertEquals("Artists", pager(home).getAdapter().getPageTitle(0));
		select(home, 1);
		click(home, R.id.menu_sort_by_year);
		// Sorting by year puts the newest first: Alpha 2001, Gamma 1995, Beta 1990.
		assertEquals(asList("Alpha", "Gamma", "Beta"), rows(home, 1));

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putStringSet("tabs_enabled", Collections.<String>emptySet()).commit();
		ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(6, pager(started.get()).getAdapter().getCount());
		select(started.get(), 4);
		// The page showing when this activity pauses is the page the following HomeActivity opens
		// on.
		started.pause();
		assertEquals(4, pager(home()).getCurrentItem());
	}

	@Test
	public void sortReordersThePageAtOnceAndSurvivesARestart() throws Exception {
		insert(LIBRARY);
		HomeActivity home = home();
		// Page 0 (playlists) has no sort items. Selecting the artists page adds them.
		assertNull(shadowOf(home).getOptionsMenu().findItem(R.id.menu_sort_by_za));
		select(home, 2);
		assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.menu_sort_by_za));
		click(home, R.id.menu_sort_by_za);
		assertEquals(asList("Zed Band", "Abba"), rows(home, 2));

		select(home, 3);
		click(home, R.id.menu_sort_by_year);
		// Albums also sort newest first, by the year of their songs: Beta Album 2001, Gamma Album
		// 1995, Alpha Album 1990.
		assertEquals(asList("Beta Album", "Gamma Album", "Alpha Album"), rows(home, 3));
		// Duration does not sort albums: nothing changes.
		click(home, R.id.menu_sort_by_duration);
		assertEquals(asList("Beta Album", "Gamma Album", "Alpha Album"), rows(home, 3));

		select(home, 4);
		click(home, R.id.menu_sort_by_duration);
		// Sorting by duration puts the longest first: Beta 3000, Gamma 2000, Alpha 1000.
		assertEquals(asList("Beta", "Gamma", "Alpha"), rows(home, 4));

		// The restarted activity keeps a separate order for each page. So the sort choice is
		// stored per page, not once for the whole screen.
		home = home();
		assertEquals(asList("Zed Band", "Abba"), rows(home, 2));
		assertEquals(asList("Beta Album", "Gamma Album", "Alpha Album"), rows(home, 3));
		assertEquals(asList("Beta", "Gamma", "Alpha"), rows(home, 4));
	}

	@Test
	public void viewAsStoresTheLayoutAndReopensHome() throws Exception {
		insert(LIBRARY);
		HomeActivity home = home();
		select(home, 3);
		click(home, R.id.menu_view_as_grid);
		// Choosing a layout does not change the page in place. It starts HomeActivity again, and
		// the test launches that recorded intent itself.
		Intent reopened = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), reopened.getComponent().getClassName());
		Activity next = launch(HomeActivity.class, reopened);
		View albums = page(next, 3);
		assertNotNull(albums.findViewById(R.id.grid_base));

		select(home, 2);
		click(home, R.id.menu_view_as_detailed);
		next = launch(HomeActivity.class, shadowOf(home).getNextStartedActivity());
		// The detailed artist rows add the track count: Abba has two songs and Zed Band one.
		assertEquals(asList("Abba | 2", "Zed Band | 1"), rows(next, 2));
		// The folders page stays a list, so a layout choice applies only to the page it was made
		// on.
		assertNull(page(next, 1).findViewById(R.id.grid_base));
		assertEquals(asList("/music/abba", "/music/zed"), rows(next, 1));
	}

	@Test
	public void createPlaylistSaysItIsInDevelopment() throws Exception {
		HomeActivity home = home();
		click(home, R.id.menu_create_playlist);
		assertEquals("This feature is in development", ShadowToast.getTextOfLatestToast());
	}
}
