/*
 * Builds its VideoView in code rather than from a layout, so EpgTest finds it as the only child of
 * the content view. Playback starts at the end of onCreate, after the path and controller are set,
 * and onPause stops it.
 */
package com.norlaNo.iptvemagxtream;

import android.app.Activity;
import android.os.Bundle;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Plays the "url" extra, titled with the "nombre" extra, as opened by EpgChannel's Play.
 */
public class VideoViewer extends Activity {
	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		setTitle(getIntent().getStringExtra("nombre"));
		mVideoView.setVideoPath(getIntent().getStringExtra("url"));
		// The MediaController gives the user play, pause and seek controls over the view.
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.requestFocus();
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback and releases the stream whenever the activity leaves the foreground.
		mVideoView.stopPlayback();
	}
}
