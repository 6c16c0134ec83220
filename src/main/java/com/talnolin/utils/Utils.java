/*
 * Reads a sound's duration with a MediaMetadataRetriever.
 */
package com.talnolin.utils;

import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class Utils {
	/**
	 * The duration of a sound in milliseconds, as text, read from an http(s) URL or a file path.
	 * Null when the source carries no duration.
	 */
	public static String getRingDuring(String mUri) throws IOException {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			// The prefix covers https too; network sources go through the overload with a header
			// map.
			if (mUri.startsWith("http")) {
				mmr.setDataSource(mUri, new HashMap<String, String>());
			} else {
				mmr.setDataSource(mUri);
			}
			return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} finally {
			// Runs even when setDataSource throws.
			mmr.release();
		}
	}
}
