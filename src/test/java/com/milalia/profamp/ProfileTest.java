/*
 * Follows navigation from the home screen into ProfileActivity for artists and albums,
 * SearchActivity for the search field, and SettingsActivity. Each target is launched from the
 * intent the previous activity recorded. Tests then check its content fragment's rows or the texts
 * in the action bar's custom view.
 */
package com.milalia.profamp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.milalia.profamp.stubs.Start;
import com.milalia.profamp.ui.activities.HomeActivity;
import com.milalia.profamp.ui.activities.ProfileActivity;
import com.milalia.profamp.ui.activities.SearchActivity;
import com.milalia.profamp.ui.activities.SettingsActivity;
import com.milalia.profamp.util.Navigator;
import com.milalia.profamp.widgets.visualizer.WaveformRenderer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;

public class ProfileTest extends AppTest {

	/**
	 * Each of these activities places its content fragment in android.R.id.content.
	 */
	private static View content(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
	}

	private static AbsListView list(View page) {
		return (AbsListView) page.findViewById(R.id.list_base);
	}

	private static String bar(FragmentActivity activity, int id) {
		TextView text = (TextView) activity.getActionBar().getCustomView().findViewById(id);
		// A hidden text gives null, so an action bar without a subtitle can be told apart from one
		// with an empty subtitle.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	@Test
	public void artistShowsItsAlbumsAndAnAlbumItsSongsAndYear() throws Exception {
		insert(LIBRARY);
		// Adding Delta gives Gamma Album a second song, so the album profile has an order to
		// check.
		insert("song | Delta | Abba | Gamma Album | 1995 | 500 | /music/abba/delta.mp3");
		HomeActivity home = home();
		// Row 0 of the A-Z artists page is Abba.
		list(page(home, 2)).performItemClick(null, 0, 0);
		ProfileActivity artist = launch(ProfileActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals(asList("Alpha Album", "Gamma Album"), Start.rows(content(artist)));
		assertEquals("Abba", bar(artist, R.id.action_bar_title));

		// Position 1 among Abba's albums is Gamma Album.
		list(content(artist)).performItemClick(null, 1, 0);
		ProfileActivity album = launch(ProfileActivity.class, shadowOf(artist).getNextStartedActivity());
		// Album songs are listed by title, so Delta comes before Gamma.
		assertEquals(asList("Delta", "Gamma"), Start.rows(content(album)));
		assertEquals("Gamma Album", bar(album, R.id.action_bar_title));
		// The subtitle joins the artist and the year with a comma. Both Gamma Album songs are from
		// 1995.
		assertEquals("Abba, 1995", bar(album, R.id.action_bar_subtitle));
		assertTrue((album.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
		assertEquals(R.style.App_Theme_Dark, album.getThemeResId());

		// An artist with no songs still opens a profile, showing the empty text.
		Navigator.openArtistProfile(home, "Nobody");
		ProfileActivity nobody = launch(ProfileActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals(asList("(No media found)"), Start.rows(content(nobody)));
	}

	@Test
	public void searchShowsTheMatchingSongsHighlighted() throws Exception {
		insert(LIBRARY);
		insert("song | Moon River | Andy | Moods | 1961 | 500 | /music/andy/moon.mp3",
				"song | Blue Moon | Billie | Moods | 1952 | 500 | /music/billie/moon.mp3");
		HomeActivity home = home();
		SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.menu_search).getActionView();
		// Submitting the query starts SearchActivity. The test then launches it from the recorded
		// intent.
		search.setQuery("moon", true);
		Intent intent = shadowOf(home).getNextStartedActivity();
		SearchActivity found = launch(SearchActivity.class, intent);
		assertEquals("moon", bar(found, R.id.action_bar_title));
		AbsListView list = list(content(found));
		assertEquals(2, list.getAdapter().getCount());
		// The results come as Blue Moon, then Moon River. "moon" starts at 5 in the first title
		// and at 0 in the second. The match ignores case, since "Moon" is capitalised.
		int[] starts = { 5, 0 };
		for (int i = 0; i < 2; i++) {
			Spanned title = (Spanned) ((TextView) list.getAdapter().getView(i, null, list)).getText();
			ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
			assertEquals(starts[i], title.getSpanStart(span));
			// The highlight spans exactly the four characters of the query.
			assertEquals(starts[i] + 4, title.getSpanEnd(span));
			assertEquals(home.getResources().getColor(R.color.holo_blue_dark), span.getForegroundColor());
		}

		// The same intent is reused with a query that matches no song, which gives the empty text.
		intent.putExtra(android.app.SearchManager.QUERY, "sun");
		assertEquals(asList("(No media found)"), Start.rows(content(launch(SearchActivity.class, intent))));
	}

	@Test
	public void settingsChangeTheNextHomeScreen() throws Exception {
		HomeActivity home = home();
		click(home, R.id.menu_settings);
		SettingsActivity settings = Robolectric
				.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Values are set through the Preference objects, which store them as the settings screen
		// itself would. The next HomeActivity reads them back.
		MultiSelectListPreference tabs = (MultiSelectListPreference) settings.findPreference("tabs_enabled");
		// page_titles holds every tab title. Removing Folders leaves the five that should appear.
		HashSet<String> values = new HashSet<String>(asList(home.getResources().getStringArray(R.array.page_titles)));
		values.remove("Folders");
		tabs.setValues(values);
		((ListPreference) settings.findPreference("visualization_type")).setValue("Waveform");

		home = home();
		assertEquals(5, pager(home).getAdapter().getCount());
		for (int i = 0; i < 5; i++)
			assertFalse("Folders".equals(pager(home).getAdapter().getPageTitle(i)));
		// renderer is a private field of the visualizer view. It shows which renderer the stored
		// visualization_type produced.
		Object renderer = ReflectionHelpers.getField(home.findViewById(R.id.visualizer), "renderer");
		assertTrue(renderer instanceof WaveformRenderer);
	}
}
