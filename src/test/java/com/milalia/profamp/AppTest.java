/*
 * Base for the Robolectric tests of the app. Before each test a fresh MediaStoreProvider is
 * registered under the "media" authority. Subclasses then fill it through insert, open activities
 * with launch or home, and drive them with select, click and idle. Every helper that changes the
 * screen ends with Start.settle on the activity before it returns, so assertions read the screen
 * only after that call. Because JUnit runs this @Before ahead of a subclass's own @Before, a
 * subclass can insert rows there.
 */
package com.milalia.profamp;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.milalia.profamp.adapters.TabPagerAdapter;
import com.milalia.profamp.stubs.MediaStoreProvider;
import com.milalia.profamp.stubs.Start;
import com.milalia.profamp.ui.activities.HomeActivity;
import com.milalia.profamp.util.MusicLibrary;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/**
 * Runs the app under Robolectric over the media store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Rows for Start.insert, with fields separated by "|". The sort tests bear out the song field
	 * order: title, artist, album, year, duration, path. The album and artist pages are built from
	 * the songs alone.
	 */
	protected static final String[] LIBRARY = {
			"song | Alpha | Zed Band | Beta Album | 2001 | 1000 | /music/zed/alpha.mp3",
			"song | Beta | Abba | Alpha Album | 1990 | 3000 | /music/abba/beta.mp3",
			"song | Gamma | Abba | Gamma Album | 1995 | 2000 | /music/abba/gamma.mp3",
			"video | Holiday | /movies/holiday.mp4",
			"video | Birthday | /movies/birthday.mp4",
			"playlist | Evening",
			"playlist | Road trip" };

	/**
	 * These are the three song paths of LIBRARY. playable and the shuffle test both depend on this
	 * list matching the song lines exactly.
	 */
	protected static final List<String> PATHS = asList("/music/zed/alpha.mp3", "/music/abba/beta.mp3",
			"/music/abba/gamma.mp3");

	/**
	 * Lets the media player play the songs of LIBRARY, each lasting that long.
	 */
	protected static void playable(int millis) {
		// Robolectric's player refuses a data source that has no registered info. The second
		// MediaInfo argument is the preparation delay, here none.
		for (String path : PATHS)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
		MusicLibrary.pause();
	}

	@Before
	public void registerMediaStore() {
		// A new provider instance is registered for every test, and each instance opens its own
		// in-memory database. So no test sees another test's rows.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	protected static void insert(String... lines) {
		for (String line : lines)
			Start.insert(line);
	}

	/**
	 * setup() takes the activity through create, start and resume. The intent may be null, as it
	 * is for home().
	 */
	protected static <T extends FragmentActivity> T launch(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Start.settle(activity);
		return activity;
	}

	/**
	 * Each call builds a new HomeActivity. Tests call it again to see what a restart reads back
	 * from stored preferences.
	 */
	protected static HomeActivity home() throws Exception {
		return launch(HomeActivity.class, null);
	}

	protected static ViewPager pager(Activity home) {
		return (ViewPager) home.findViewById(R.id.fragment_home_phone_pager);
	}

	/**
	 * The rows that page shows, or its empty text in brackets.
	 */
	protected static List<String> rows(Activity home, int page) {
		return Start.rows(page(home, page));
	}

	/**
	 * The position counts only the enabled tabs, so the same page can sit at different positions
	 * under different tab settings.
	 */
	protected static View page(Activity home, int page) {
		return ((TabPagerAdapter) pager(home).getAdapter()).getFragment(page).getView();
	}

	/**
	 * Changing the page also changes the options menu: the sort items exist only on some pages.
	 */
	protected static void select(FragmentActivity home, int page) throws Exception {
		pager(home).setCurrentItem(page);
		Start.settle(home);
	}

	/**
	 * Chooses a menu item as the user would, and lets any reload finish.
	 */
	protected static void click(FragmentActivity activity, int item) throws Exception {
		// clickMenuItem sends the item through the activity's menu handling, just as a tap in the
		// options menu would.
		shadowOf(activity).clickMenuItem(item);
		Start.settle(activity);
	}

	/**
	 * This runs the tasks already posted to the main looper without moving the clock forward.
	 */
	protected static void idle() {
		shadowOf(getMainLooper()).idle();
	}
}
