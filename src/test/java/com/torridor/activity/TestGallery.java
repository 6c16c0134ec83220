/*
 * Serves solid-colour PNG files, kept in a static list, as MediaStore image rows, so that code
 * under test can read gallery pictures. Call install before add in each test, because install
 * empties the list and registers the provider for the media authority. add writes a file and
 * returns a content Uri whose last segment is the picture's 1-based position in the list. query,
 * openFile and file all map that segment back to the list. The provider only reads: insert, delete
 * and update throw.
 */
package com.torridor.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's picture gallery for tests: a MediaStore images provider whose rows hold real image
 * files in their _data column.
 */
public class TestGallery extends ContentProvider {
	/**
	 * The list is static because Robolectric creates the provider instance itself. Index i holds
	 * the picture whose id is i+1.
	 */
	private static final List<File> pictures = new ArrayList<>();

	/** Registers the gallery (emptied) for the media authority. */
	public static void install() {
		pictures.clear();
		Robolectric.setupContentProvider(TestGallery.class, MediaStore.AUTHORITY);
	}

	/** Writes a solid picture into dir, adds it to the gallery and answers its content Uri. */
	public static Uri add(File dir, int color) throws IOException {
		// File names come from the current count, so after install they run picture0.png,
		// picture1.png and so on. A later install with the same dir overwrites those files.
		File file = new File(dir, "picture" + pictures.size() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// A colour of 0 is replaced by red, so a caller can pass 0 to get the default.
		bitmap.eraseColor(color == 0 ? Color.RED : color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pictures.add(file);
		// The Uri is built after the file is added to the list, so the first picture gets
		// EXTERNAL_CONTENT_URI/1.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(pictures.size()));
	}

	public static File file(Uri uri) {
		// Reverses add: segment 1 gives index 0. A non-numeric segment throws
		// NumberFormatException, and an id past the list throws IndexOutOfBoundsException.
		return pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
		for (int i = 0; i < pictures.size(); i++) {
			// The collection Uri lists every picture. Any other Uri matches only on its last
			// segment. Selection, args and order are ignored.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
				cursor.addRow(new Object[] { i + 1, pictures.get(i).getAbsolutePath() });
			}
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode is ignored; the file is always opened read-only.
		return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
