/*
 * Static helpers that build Intents and start the app's screens from a given Activity. Both
 * profile helpers send their data as Bundle extras keyed "id", "mime_type" and "artist_name", with
 * albums adding "name" and "album_year", and the MIME type telling an artist profile from an album
 * one. The video player and home helpers finish the calling Activity after starting the next one,
 * so it leaves the back stack.
 */
package com.milalia.profamp.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.provider.MediaStore;

import com.milalia.profamp.R;
import com.milalia.profamp.util.message.Notifier;
import com.milalia.profamp.ui.activities.HomeActivity;
import com.milalia.profamp.ui.activities.ProfileActivity;
import com.milalia.profamp.ui.activities.SearchActivity;
import com.milalia.profamp.ui.activities.SettingsActivity;
import com.milalia.profamp.ui.activities.VideoPlayerActivity;

public final class Navigator {
    public static void openEqualizer(Activity activity) {
        try {
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // Passes the current playback session so the system effects panel works on this app's
            // audio.
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicLibrary.getAudioSession());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the effects panel intent, a message is shown instead
            // of the exception propagating.
            Notifier.show(activity,activity.getString(R.string.no_effects_for_you), Notifier.duration);
        }
    }

    public static void openVideoPlayer(Activity activity, long id) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        // The video id travels under the key "media", which the player must read back under the
        // same key.
        intent.putExtra("media", id);
        activity.startActivity(intent);
        // Finishing the caller means Back from the player does not return to this screen.
        activity.finish();
    }

    public static void openArtistProfile(Activity activity, String artistName) {
        // The id is looked up from the name, and the name is also sent so the profile can show it.
        long artistId = MusicLibrary.getArtistId(activity, artistName);
        Bundle profileData = new Bundle();
        profileData.putLong("id", artistId);
        profileData.putString("mime_type", MediaStore.Audio.Artists.CONTENT_TYPE);
        profileData.putString("artist_name", artistName);

        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        profileIntent.putExtras(profileData);
        activity.startActivity(profileIntent);
    }

    public static void openAlbumProfile(Activity activity, String name, String artistName, long id) {
        Bundle profileData= new Bundle();
        // The album year is read from the library by album id before the screen starts.
        profileData.putString("album_year",
                MusicLibrary.getAlbumYear(activity, id));
        profileData.putString("artist_name", artistName);
        profileData.putString("mime_type",
                MediaStore.Audio.Albums.CONTENT_TYPE);
        profileData.putLong("id", id);
        profileData.putString("name", name);

        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        profileIntent.putExtras(profileData);
        activity.startActivity(profileIntent);
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void openSearch(Activity activity, String query) {
        Bundle searchData = new Bundle();
        Intent searchIntent = new Intent(activity, SearchActivity.class);
        searchIntent.putExtra(SearchManager.QUERY, query);
        searchIntent.putExtras(searchData);
        activity.startActivity(searchIntent);
    }
    public static void openHome(Activity activity) {
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task so home becomes its only activity;
        // CLEAR_TOP also drops anything above an existing home instance.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(homeIntent);
        activity.finish();
    }
}
