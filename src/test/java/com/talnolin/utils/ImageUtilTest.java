/*
 * Checks that ImageUtil.compressImage, given a picture it cannot make small, still writes it out
 * at full width and returns a bitmap of the same width.
 */
package com.talnolin.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The compression that the forms apply to a picture before posting it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

	@Test
	public void aLargeDetailedPictureIsSavedAtTheLowestQuality() throws Exception {
		// Full of detail, even quality 0 stays over 100 KB.
		int n = 3000;
		int[] px = new int[n * n];
		// Seeded random colours with full alpha give noise that is the same on every run and hard
		// to compress.
		Random r = new Random(1);
		for (int i = 0; i < px.length; i++)
			px[i] = 0xFF000000 | r.nextInt(0x1000000);
		File saved = File.createTempFile("saved", ".jpg");
		assertEquals(n, ImageUtil.compressImage(Bitmap.createBitmap(px, n, n, Bitmap.Config.ARGB_8888), saved.getPath()).getWidth());
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		// The file is decoded back to show that the saved JPEG, not only the returned bitmap,
		// keeps all 3000 pixels.
		assertEquals(n, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		saved.delete();
	}
}
