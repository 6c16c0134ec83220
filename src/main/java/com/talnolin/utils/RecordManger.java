/*
 * startRecordCreateFile and stopRecord must alternate: the first makes a new file and recorder,
 * the second stops and releases that recorder and answers the file kept in the field. Failures
 * reach the caller as exceptions.
 */
package com.talnolin.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone with a MediaRecorder into a new AMR file, one recording at a time.
 */
public class RecordManger {
	private MediaRecorder mMediaRecorder;
	private File file;

	/**
	 * Creates the file, named by the current time in milliseconds, in zszb2_record_audios under
	 * the external storage root, and starts recording into it.
	 */
	public void startRecordCreateFile() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "zszb2_record_audios");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Millisecond names give each recording its own file.
		file = new File(dir, System.currentTimeMillis() + ".amr");
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// MediaRecorder needs source, then format, then encoder and file before prepare.
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOutputFile(file.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/**
	 * Stops the recording started last and answers its file.
	 */
	public File stopRecord() {
		mMediaRecorder.stop();
		mMediaRecorder.release();
		mMediaRecorder = null;
		return file;
	}
}
