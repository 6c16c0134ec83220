/*
 * Shrinks images on disk. resizeImage copies files under 100 KB unchanged; larger ones are decoded
 * subsampled toward the requested size and passed to compressImage. compressImage lowers JPEG
 * quality until the encoding fits in 100 KB, decodes those bytes back and calls saveImage, which
 * writes the result to the destination as JPEG at quality 30. Sizes are compared in whole KB by
 * integer division, so 102399 bytes counts as 99.
 */
package com.talnolin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	/**
	 * 
	 * @param descPath
	 *            图片保存的路径
	 */

	public static Bitmap compressImage(Bitmap image, String descPath) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the starting size that decides whether the loop runs at all.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

		Log.i("wan", "图片初始大小是" + baos.toByteArray().length / 1024);

		int options = 80;
		// Each pass re-encodes the original bitmap at 80, then 70, 60 and so on, until the size in
		// whole KB is 100 or less, or quality 0 has been tried.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;
		}
		// options is lowered after each pass, so the logged value is 10 below the quality last
		// used: stopping after the 70 pass logs 60, and if no pass ran it logs 80 while the bytes
		// came from quality 100.
		Log.i("wan", "图片大小大于100kb,进行压缩---现在大小为" + baos.toByteArray().length / 1024 + "画质是"
				+ options);
		Log.i("wan", "压缩后大小是----" + baos.toByteArray().length / 1024 + "kb");

		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Log.i("wan", "isBm的大小是" + isBm.available());

		// The returned bitmap carries the JPEG loss of the last quality tried, and saveImage
		// encodes it again at its own fixed quality.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm);// 把ByteArrayInputStream数据生成图片
		Log.i("wan", "压缩完后 bitmap大小是" + bitmap.getByteCount());

		// 保存图片到本地
		saveImage(bitmap, descPath);
		Log.i("wan", "保存图片的路径是" + descPath);
		return bitmap;
	}

	public static Bitmap resizeImage(String srcPath, String descPath, int requestW,
			int requestH) {
		File bigFile = new File(srcPath);
		
		Log.i("wan", "传入的文件大小是"+bigFile.length() / 1024);
		
		Bitmap finalBitmap;
		// Files below 100 KB keep their original bytes and format. A missing source has length 0
		// and also lands here, where copyFile writes nothing and decodeFile returns null.
		if (bigFile.length() / 1024 < 100) {
			Log.i("wan", "小于100kb不进行压缩");
			// 小于100k不压
			copyFile(srcPath, descPath);
			finalBitmap = BitmapFactory.decodeFile(srcPath);
		} else {

			BitmapFactory.Options options = new BitmapFactory.Options();

			/*
			 * // 设置为true,只会decode出图片的尺寸而不是Bitmap本身,这样可以获取到outwidth,
			 * outHeight以及mime
			 */
			options.inJustDecodeBounds = true;
			// 此时返回bitmap为null
			BitmapFactory.decodeFile(srcPath, options);
			/**
			 * options.outHeight为原始图片的高
			 */
			int srcW = options.outWidth;
			int srcH = options.outHeight;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = 1;

			// Landscape sources divide width by requestH and height by requestW, so the request is
			// matched against the rotated shape. For example, 4000x3000 with 720x1280 gives
			// (4000/1280 + 3000/720)/2 = (3+4)/2 = 3. Square images, or any zero dimension, keep a
			// sample size of 1.
			if (srcW > srcH && srcW != 0 && srcH != 0 && requestW != 0
					&& requestH != 0) {
				int sampleSize = ((srcW / requestH) + (srcH / requestW)) / 2;
				Log.d("wan", "sampleSize = " + sampleSize);
				options.inSampleSize = sampleSize;
			} else if (srcW < srcH && srcW != 0 && srcH != 0 && requestW != 0
					&& requestH != 0) {
				// Portrait example: 3000x4000 against 720x1280 gives (4+3)/2 = 3. A source smaller
				// than the request yields 0, which the decoder treats as 1.
				int sampleSize = ((srcW / requestW) + (srcH / requestH)) / 2;
				Log.d("wan", "sampleSize = " + sampleSize);
				options.inSampleSize = sampleSize;
			}

			options.inJustDecodeBounds = false;
			Bitmap resizeBmp = BitmapFactory.decodeFile(srcPath, options);
			finalBitmap = compressImage(resizeBmp, descPath);
		}
		return finalBitmap;
	}

	// 保存图片到本地
	public static void saveImage(Bitmap saveBitmap, String savepath) {
		File f = new File(savepath);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			// A failure while encoding removes the partial file, and the stream is still flushed
			// and closed.
			try {
				saveBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
				Log.i("wan", "最后生成的文件大小是" + f.length() / 1024);
			} catch (Exception e) {
				e.printStackTrace();
				f.delete();
			}
			out.flush();
			out.close();
			Log.i("wan", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			// When the source does not exist nothing is opened or written, yet the success line
			// below is still logged.
			if (oldfile.exists()) {
				inStream = new FileInputStream(oldPath);

				fs = new FileOutputStream(newPath);

				byte[] buffer = new byte[1444];

				while ((byteread = inStream.read(buffer)) != -1) {

					bytesum += byteread;

					// 将读取的字节数据从指定的字节数组写入到此文件输出流

					fs.write(buffer, 0, byteread);

				}

				inStream.close();
				fs.close();

			}
			Log.i("wan", "复制成功");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("wan", "复制失败" + e.getMessage());

		} finally {
			try {
				if (inStream != null) inStream.close();
				if (fs != null) fs.close();
			} catch (IOException e) {
			}
		}
	}
}
