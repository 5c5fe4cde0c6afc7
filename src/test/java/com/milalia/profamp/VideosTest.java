/*
 * Checks the videos page, which is page 5 when all tabs are shown, with LIBRARY inserted before
 * each test. The video_layout preference decides between a list and a grid. Tapping a video, or
 * choosing play from its context menu, finishes home and starts VideoPlayerActivity with that
 * video's path. A tap also pauses the music.
 */
package com.milalia.profamp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.VideoView;

import com.milalia.profamp.ui.activities.HomeActivity;
import com.milalia.profamp.ui.activities.VideoPlayerActivity;
import com.milalia.profamp.util.MusicLibrary;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class VideosTest extends AppTest {
	@Before
	public void fill() {
		insert(LIBRARY);
	}

	private static void setVideoLayout(boolean list) {
		// true selects the list layout, false the grid.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("video_layout", list).commit();
	}

	@Test
	public void videoLayoutChoosesListOrGrid() throws Exception {
		HomeActivity home = home();
		// With video_layout unset the page is a one-column grid. Setting it to false below gives
		// two columns instead.
		assertEquals(1, ((GridView) page(home, 5).findViewById(R.id.grid_base)).getNumColumns());
		assertEquals(asList("Birthday", "Holiday"), rows(home, 5));

		setVideoLayout(false);
		assertEquals(2, ((GridView) page(home(), 5).findViewById(R.id.grid_base)).getNumColumns());

		setVideoLayout(true);
		home = home();
		assertNotNull(page(home, 5).findViewById(R.id.list_base));
		assertEquals(asList("Birthday", "Holiday"), rows(home, 5));
	}

	@Test
	public void tappingAVideoPausesTheMusicAndPlaysThatVideo() throws Exception {
		// Songs lasting 60000 ms keep the music playing while the video is tapped.
		playable(60000);
		HomeActivity home = home();
		click(home, R.id.menu_shuffle);
		assertTrue(MusicLibrary.isPlaying());
		AbsListView grid = (AbsListView) page(home, 5).findViewById(R.id.grid_base);
		// Child 0 is Birthday, the first video in A-Z order.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertFalse(MusicLibrary.isPlaying());
		assertEquals("/movies/birthday.mp4", playedVideo(home));

		home = home();
		grid = (AbsListView) page(home, 5).findViewById(R.id.grid_base);
		grid.showContextMenuForChild(grid.getChildAt(1));
		// Item id 1 in group 3 is the entry the home activity's context-menu handling treats as
		// play. Child 1 is Holiday.
		RoboMenuItem play = new RoboMenuItem(1);
		play.setGroupId(3);
		home.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, play);
		assertEquals("/movies/holiday.mp4", playedVideo(home));
	}

	/**
	 * Asserts that home is finishing, then builds the player from the started intent. It returns
	 * the path set on the VideoView, the first child of the player's content.
	 */
	private static String playedVideo(HomeActivity home) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertTrue(home.isFinishing());
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(video).getVideoPath();
	}
}
