/*
 * Shows a full-screen VideoView with standard playback controls, turns the media extra's id into a
 * file path through VideoMediaHelper, and starts playback at once.
 */
package com.milalia.profamp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.milalia.profamp.util.VideoMediaHelper;

/**
 * Plays the video whose id the "media" extra holds.
 */
public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		// When the extra is missing, the id passed is -1.
		video.setVideoPath(VideoMediaHelper.getVideoPath(this, getIntent().getLongExtra("media", -1)));
		video.start();
	}
}
