/*
 * Starts the app's launcher activity under Robolectric, with LiveBackend running, and draws the
 * activity's window into a PNG for a person to look at. The backend starts before the activity so
 * it is already running for the activity's first requests. The finally block stops the backend
 * even when launching, drawing or writing throws.
 */
package com.torridor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.LiveBackend;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the manifest's launcher with the backend stand-in and saves a picture
 * of its screen. Asserts nothing; kept out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		LiveBackend backend = LiveBackend.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The launcher comes from the manifest through the package manager, so this follows
			// whichever activity is marked as launcher. If none is marked, launch is null and the
			// next line throws.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			// Runs the main-looper work that setup posted, so the picture shows its results.
			shadowOf(activity.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			// Uses the decor view's size after layout. A zero width or height makes createBitmap
			// throw.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The path is relative to the working directory. The folder target must already exist,
			// or FileOutputStream throws.
			File png = new File("target/start.png").getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen of " + launcher.getSimpleName() + ": " + png);
		} finally {
			backend.stop();
		}
	}
}
