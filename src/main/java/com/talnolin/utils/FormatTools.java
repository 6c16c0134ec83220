/*
 * Offers one eagerly built instance that turns an input stream into a Bitmap.
 */
package com.talnolin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class FormatTools {
	private static FormatTools tools = new FormatTools();

	public static FormatTools getInstance() {
		return tools;
	}

	/**
	 * Decodes the whole stream, then closes it. Answers null when the data is not an image.
	 */
	public Bitmap InputStream2Bitmap(InputStream is) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		// Closed here, so the caller must not read the stream again.
		is.close();
		return bitmap;
	}
}
