/*
 * Writes a bitmap to a file as PNG, then has the media scanner index that file.
 */
package com.talnolin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitMapUtils {
	/**
	 * Writes the bitmap to the file as PNG and has the media scanner add it to the gallery. A
	 * failed write is only logged.
	 */
	public static void saveToSdCard(Context context, String file, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			// The scan is requested only after the stream is closed, so it sees the whole file.
			MediaScannerConnection.scanFile(context, new String[] { file }, null, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
