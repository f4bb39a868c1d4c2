/*
 * Stand-in for Vitamio's VideoView, which no registry serves: a SurfaceView that draws no video.
 * It keeps what it is told (path, playing or paused, position, audio track, timed-text source) and
 * reports a path as prepared. A stream's audio tracks and its timed text can't be decoded here:
 * audioTrackMap holds one track until told of more, and onTimedTextListener is where timed text
 * would be delivered.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
	public String path;
	public boolean playing;
	public long position;
	public int audioTrack = 1;
	public int subTrack;
	public boolean timedTextShown;
	public String timedTextSource;
	public int videoQuality;
	public final SparseArray<String> audioTrackMap = new SparseArray<String>();
	public MediaController mediaController;
	public MediaPlayer.OnTimedTextListener onTimedTextListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;

	{
		audioTrackMap.put(1, "Track 1");
	}

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(final String path) {
		this.path = path;
		position = 0;
		timedTextSource = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onPreparedListener != null && path.equals(VideoView.this.path)) {
					onPreparedListener.onPrepared(new MediaPlayer());
				}
			}
		});
	}

	public void setVideoQuality(int quality) {
		videoQuality = quality;
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
		controller.setMediaPlayer(this);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	/** Nothing is buffered here, so there is no buffering to report. */
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
	}

	public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
		onTimedTextListener = listener;
	}

	public void setSubTrack(int track) {
		subTrack = track;
	}

	public void setTimedTextShown(boolean shown) {
		timedTextShown = shown;
	}

	public void addTimedTextSource(String source) {
		timedTextSource = source;
	}

	public SparseArray<String> getAudioTrackMap(String encoding) {
		return audioTrackMap;
	}

	public int getAudioTrack() {
		return audioTrack;
	}

	public void setAudioTrack(int track) {
		audioTrack = track;
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		return position;
	}

	public void seekTo(long msec) {
		position = msec;
	}

	public void stopPlayback() {
		playing = false;
	}
}
