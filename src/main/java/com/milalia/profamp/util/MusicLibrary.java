/*
 * Keeps all playback state in static fields shared by the whole process: one player, the queue,
 * the index now playing and a set of favorite ids. shuffle rebuilds the queue and the player and
 * starts at index 0. Each completion then plays the next index, and playback stops once the index
 * passes the queue's end. The favorite calls act on the song at position and do nothing unless it
 * is playing; favorites are kept only in memory.
 */
package com.milalia.profamp.util;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plays the library on one MediaPlayer and answers questions about it from the media store.
 */
public final class MusicLibrary {
	private static MediaPlayer player;
	/** The songs to play, as {id, path}. */
	private static final List<String[]> queue = new ArrayList<String[]>();
	/**
	 * Stays -1 until shuffle plays for the first time.
	 */
	private static int position = -1;
	private static final Set<String> favorites = new HashSet<String>();

	/**
	 * Plays every song of the library once, in random order, one after another.
	 */
	public static void shuffle(Activity activity) {
		queue.clear();
		Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		while (cursor.moveToNext())
			queue.add(new String[] { cursor.getString(0), cursor.getString(1) });
		cursor.close();
		Collections.shuffle(queue);

		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// position is read when playback completes, so the next song always follows
				// whatever play last set.
				play(position + 1);
			}
		});
		play(0);
	}

	private static void play(int index) {
		// Set even past the end, so position can equal queue.size() once the queue is done.
		position = index;
		// reset puts the player back to idle so setDataSource can be called again.
		player.reset();
		if (index >= queue.size())
			return;
		try {
			player.setDataSource(queue.get(index)[1]);
			// prepare blocks the calling thread until the file is ready.
			player.prepare();
			player.start();
		} catch (IOException e) {
			// A file that fails to open is skipped: with queue [a, b] and a failing, play(0) goes
			// on to play(1).
			play(index + 1);
		}
	}

	public static boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public static void pause() {
		if (isPlaying())
			player.pause();
	}

	public static int getAudioSession() {
		// 0 while there is no player yet.
		return player == null ? 0 : player.getAudioSessionId();
	}

	public static boolean isFavorite() {
		return isPlaying() && favorites.contains(queue.get(position)[0]);
	}

	public static void toggleFavorite() {
		if (!isPlaying())
			return;
		String song = queue.get(position)[0];
		// remove returns false when the id was absent, so one call toggles it: an absent id is
		// added and a present one removed.
		if (!favorites.remove(song))
			favorites.add(song);
	}

	/**
	 * Returns -1 when no artist has this name.
	 */
	public static long getArtistId(Activity activity, String artistName) {
		Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID }, MediaStore.Audio.Artists.ARTIST + " = ?",
				new String[] { artistName }, null);
		// Matched by exact name; if several rows match, the first row's id is used.
		long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
		cursor.close();
		return id;
	}

	/**
	 * Returns null when no album has this id.
	 */
	public static String getAlbumYear(Activity activity, long albumId) {
		Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.FIRST_YEAR }, MediaStore.Audio.Albums._ID + " = ?",
				new String[] { String.valueOf(albumId) }, null);
		// The year is read as a string; a null column value comes back as null.
		String year = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return year;
	}
}
