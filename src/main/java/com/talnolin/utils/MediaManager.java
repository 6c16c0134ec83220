/*
 * Keeps one static MediaPlayer and reuses it for every sound, so starting a new sound always ends
 * the previous one.
 */
package com.talnolin.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One MediaPlayer shared by the whole app for playing sound files.
 */
public class MediaManager {
	private static MediaPlayer mMediaPlayer;

	/**
	 * Stops whatever is playing and plays the file from the start. It is prepared before this
	 * returns, so the duration can be read at once. The listener is called when the sound ends.
	 */
	public static MediaPlayer playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener)
			throws IOException {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			// reset returns the used player to its idle state so a new data source can be set.
			mMediaPlayer.reset();
		}
		mMediaPlayer.setOnCompletionListener(onCompletionListener);
		mMediaPlayer.setDataSource(filePath);
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		return mMediaPlayer;
	}
}
