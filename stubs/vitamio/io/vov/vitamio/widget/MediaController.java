/*
 * Stand-in for Vitamio's MediaController, which no registry serves. Its public pause button
 * toggles play and pause of the VideoView it controls.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MediaController extends FrameLayout {
	public ImageButton mPauseButton;
	public View anchor;
	private VideoView player;

	public MediaController(Context context) {
		super(context);
		setVisibility(View.GONE);
		mPauseButton = new ImageButton(context);
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
			}
		});
		addView(mPauseButton);
	}

	void setMediaPlayer(VideoView player) {
		this.player = player;
	}

	public void setAnchorView(View view) {
		anchor = view;
	}

	public void show(int timeout) {
		setVisibility(View.VISIBLE);
	}
}
