/*
 * Stand-in for the Vitamio player library, which no registry serves: it decodes nothing.
 * Only the members this app calls; it keeps the playback speed it is given.
 */
package io.vov.vitamio;

public class MediaPlayer {
	public static final int VIDEOQUALITY_HIGH = 16;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	public float playbackSpeed = 1.0f;

	public void setPlaybackSpeed(float speed) {
		playbackSpeed = speed;
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnTimedTextListener {
		void onTimedText(String text);

		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}
}
