/*
 * Runs one recording at a time through a shared instance: prepareAudio starts it and calls the
 * listener, getVoiceLevel is polled meanwhile, then release keeps the file or cancel deletes it.
 * The listener must be set before prepareAudio, which calls it without a null check.
 */
package com.talnolin.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records the microphone with a MediaRecorder into a new AMR file in one folder, and tells its
 * listener once recording has started.
 */
public class AudioManager {
	private static AudioManager mInstance;
	private MediaRecorder mMediaRecorder;
	private String mDir;
	private String mCurrentFilePath;
	private boolean isPrepared = false;
	private AudioStateListener mListener;

	public interface AudioStateListener {
		void wellPrepared();
	}

	private AudioManager(String dir) {
		mDir = dir;
	}

	/**
	 * The folder of the first call is kept for the whole process.
	 */
	public static AudioManager getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManager(dir);
		}
		return mInstance;
	}

	public void setOnAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	/**
	 * Starts recording into a new file named by a random UUID. If the recorder cannot be
	 * prepared, the error is only logged and the listener is not called.
	 */
	public void prepareAudio() {
		try {
			// Cleared first so that a failed prepare leaves getVoiceLevel answering 1.
			isPrepared = false;
			File dir = new File(mDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mCurrentFilePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, then format, then encoder and file, then
			// prepare and start.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isPrepared = true;
			// Called after isPrepared is set, so the listener can poll levels at once.
			mListener.wellPrepared();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the loudest amplitude since the last call (0 to 32767) onto 1..maxLevel; 1 while not
	 * recording.
	 */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared) {
			// With maxLevel 7: amplitude 0 gives 1, 16384 gives 7*16384/32768 + 1 = 4, and 32767
			// gives 229369/32768 = 6, plus 1 = 7.
			return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
		}
		return 1;
	}

	/**
	 * Ends the recording and keeps its file.
	 */
	public void release() {
		isPrepared = false;
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when nearly nothing was recorded yet.
			}
			mMediaRecorder.release();
			// Nulled so a second release is a no-op.
			mMediaRecorder = null;
		}
	}

	/**
	 * Ends the recording and deletes its file.
	 */
	public void cancel() {
		release();
		// Deleted only after release, once the recorder has closed the file.
		new File(mCurrentFilePath).delete();
		mCurrentFilePath = null;
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
