// Stand-in for the afinal library's FinalBitmap: loads pictures from http(s) URLs (kept in a disk cache) or file paths into ImageViews off the main thread.
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * This stub keeps no memory cache and shows no loading or failure image, so every display goes to
 * the disk cache or the network, whereas afinal's FinalBitmap keeps decoded bitmaps in memory and
 * can show configured loading and failure images.
 */
public class FinalBitmap {
	/** The last address asked for each view; a late answer for an older one is dropped. */
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final Context context;
	private int threadSize = 3;
	private String diskCachePath;
	private long diskCacheSize = 10 * 1024 * 1024;
	private ThreadPoolExecutor executor;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	/** The context is only kept: an activity may not be created yet. */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threadSize = size;
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	/** Shows the picture at uri (an http(s) URL or a file path) in view; null or "" does nothing. */
	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.length() == 0) {
			return;
		}
		wanted.put(view, uri);
		final File cacheDir = new File(diskCachePath != null ? diskCachePath : context.getCacheDir().getPath());
		final Handler handler = new Handler(Looper.getMainLooper());
		if (executor == null) {
			executor = new ThreadPoolExecutor(threadSize, threadSize, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
			executor.allowCoreThreadTimeOut(true);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, cacheDir);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && uri.equals(wanted.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri, File cacheDir) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapFactory.decodeFile(uri);
		}
		try {
			File cached = new File(cacheDir, "fb_" + new BigInteger(1,
					MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))).toString(16));
			if (cached.isFile()) {
				return BitmapFactory.decodeFile(cached.getPath());
			}
			InputStream in = new URL(uri).openStream();
			byte[] data = in.readAllBytes();
			in.close();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				store(cacheDir, cached, data);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Keeps data in the cache while the cached pictures stay within the configured size. */
	private synchronized void store(File cacheDir, File file, byte[] data) throws IOException {
		long used = data.length;
		File[] files = cacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith("fb_")) {
				used += files[i].length();
			}
		}
		if (used <= diskCacheSize) {
			cacheDir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
	}
}
