/*
 * Plays the LIBRARY songs through Robolectric's ShadowMediaPlayer, each song lasting 1000 ms.
 * Every MediaPlayer the app creates is recorded, so tests can check its data source and audio
 * session. The tests drive shuffle, favorite and equalizer from the home menu and read back the
 * playback state, the menu icon, and the started intent or toast.
 */
package com.milalia.profamp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.view.MenuItem;

import com.milalia.profamp.ui.activities.HomeActivity;
import com.milalia.profamp.util.MusicLibrary;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaybackTest extends AppTest {
	/**
	 * JUnit builds a new test instance per test, so this list starts empty each time. The create
	 * listener is its only writer.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void registerSongs() {
		insert(LIBRARY);
		playable(1000);
		// The listener fires for every MediaPlayer constructed after this point, including the
		// app's.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	@Test
	public void shufflePlaysEverySongOnceOneAfterAnother() throws Exception {
		click(home(), R.id.menu_shuffle);
		// The app creates one player for the whole shuffle and reuses it. That is why the loop
		// below keeps reading players.get(0).
		assertEquals(1, players.size());
		List<DataSource> played = new ArrayList<DataSource>();
		// Each pass records the current song, then moves the clock 1000 ms, exactly one song's
		// length, so the next song starts. Three songs should give three passes before isPlaying
		// turns false. A repeated or skipped song would change either the count or the set.
		while (MusicLibrary.isPlaying()) {
			played.add(shadowOf(players.get(0)).getDataSource());
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		Set<DataSource> songs = new HashSet<DataSource>();
		for (String path : PATHS)
			songs.add(DataSource.toDataSource(path));
		assertEquals(3, played.size());
		assertEquals(songs, new HashSet<DataSource>(played));
	}

	@Test
	public void favoriteIconFollowsThePlayingSong() throws Exception {
		HomeActivity home = home();
		click(home, R.id.menu_favorite);
		// With nothing playing, the favorite click leaves the plain icon.
		assertEquals(R.drawable.ic_action_favorite, icon(home));

		click(home, R.id.menu_shuffle);
		click(home, R.id.menu_favorite);
		assertEquals(R.drawable.ic_action_favorite_actived, icon(home));
		click(home, R.id.menu_favorite);
		assertEquals(R.drawable.ic_action_favorite, icon(home));
	}

	private static int icon(HomeActivity home) {
		MenuItem favorite = shadowOf(home).getOptionsMenu().findItem(R.id.menu_favorite);
		// The resource id the icon drawable was loaded from tells the two favorite states apart.
		return shadowOf(favorite.getIcon()).getCreatedFromResId();
	}

	@Test
	public void equalizerOpensTheEffectsPanelOrSaysThereIsNone() throws Exception {
		HomeActivity home = home();
		click(home, R.id.menu_shuffle);
		click(home, R.id.menu_equalizer);
		Intent panel = shadowOf(home).getNextStartedActivity();
		assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
		// The panel must receive the audio session of the player the app is actually using.
		assertEquals(players.get(0).getAudioSessionId(), panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));

		// From here on, starting an intent that no activity resolves throws, as it would on a
		// device with no effects panel. The app must then show the toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(home, R.id.menu_equalizer);
		assertEquals("No audio effects are available on this device", ShadowToast.getTextOfLatestToast());
	}
}
