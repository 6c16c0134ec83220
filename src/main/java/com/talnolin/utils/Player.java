/*
 * playUrl prepares asynchronously; onPrepared starts playback and posts updateProgress, which
 * reposts itself each second only while the clip is playing, so pausing ends the updates.
 * Completion or stop removes it. setVoicePlayFinish must be called before a clip ends, as
 * onCompletion calls it unchecked.
 */
package com.talnolin.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.talnolin.callback.VoicePlayFinished;
import com.torridor.activity.POQDConstant;

import java.io.IOException;

/**
 * Plays a voice clip from a URL or file path and moves the given SeekBar along once a second while
 * it plays. POQDConstant.MediaPlayer_play follows whether a clip is playing.
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	private MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private VoicePlayFinished voicePlayFinished;
	/**
	 * Bound to the main looper, so the SeekBar is updated on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				// A zero or unknown duration skips the update instead of dividing by it.
				if (duration > 0) {
					// Multiplying before dividing keeps integer precision: max 100, position 30000
					// ms and duration 120000 ms give 25.
					skbProgress.setProgress(skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration);
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	public void setVoicePlayFinish(VoicePlayFinished voicePlayFinished) {
		this.voicePlayFinished = voicePlayFinished;
	}

	/**
	 * Plays the clip from its start; playback begins once it is prepared. A source that cannot be
	 * opened is only logged.
	 */
	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
			// Set as soon as preparing starts, before any sound is heard.
			POQDConstant.MediaPlayer_play = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// Cleared even when nothing was playing.
		POQDConstant.MediaPlayer_play = false;
	}

	/**
	 * Ends playback for good: the player is released, so this Player cannot play again.
	 */
	public void stop() {
		// Removed first so the runnable cannot touch the released player.
		handler.removeCallbacks(updateProgress);
		mediaPlayer.release();
		POQDConstant.MediaPlayer_play = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		handler.post(updateProgress);
	}

	/**
	 * Also reached after a playback error. The flag is cleared before the callback runs.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(updateProgress);
		skbProgress.setProgress(0);
		POQDConstant.MediaPlayer_play = false;
		voicePlayFinished.setOnVoicePlayFinish(true);
	}
}
