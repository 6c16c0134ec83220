/*
 * Base class for the screen tests. Before each test it starts a fresh LiveBackend and resets the
 * static POQDConstant fields and the Bimp selection that screens share, and it stops the backend
 * after each test. Its helpers drive the UI the way a user would, by typing, clicking and tapping
 * with touch events. They also run the main looper until a condition holds, sign forms with the
 * logged-in user's credentials, and register and log in the account that most tests need first.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.LiveBackend;

import com.talnolin.utils.JsonManager;
import com.talnolin.utils.photo.Bimp;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens run as the app joins them, against the backend stand-in; static state is reset per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected LiveBackend backend;

	@Before
	public void startBackend() {
		backend = LiveBackend.start();
		// These statics outlive a single test; clearing them keeps one test's login, selection or
		// playing flag from carrying into the next.
		POQDConstant.USER_ACCESS = null;
		POQDConstant.SortRootAccess = null;
		POQDConstant.AddzhiboDetail_zhiboListData = null;
		POQDConstant.MyOrAllZhibo = 0;
		POQDConstant.MediaPlayer_play = false;
		Bimp.tempSelectBitmap.clear();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/**
	 * Runs the main looper, its clock moving on, until done holds (the HTTP answers come from a
	 * background thread).
	 */
	protected static void waitFor(BooleanSupplier done) {
		// Gives up after ten seconds of real time. Each round moves the looper clock 100 ms so
		// delayed posts and timers run, then sleeps briefly to let background threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean())
				return;
			// The timeout is checked only after the condition, so a condition met in the last
			// round still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns true only when a click listener ran, so a view with nothing
		// attached fails here.
		assertTrue(view.performClick());
	}

	/** A finger taps root at (x, y) (touch down, then up), and the tap's work runs. */
	protected static void tap(View root, float x, float y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Both events share one timestamp and position, so the view sees a quick tap rather
			// than a long press; each event is recycled after dispatch.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
		// Idles 500 ms so that work posted after the up event also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A finger taps the middle of row, a child of list. */
	protected static void tapRow(ViewGroup list, View row) {
		tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
	}

	/** The logged-in user's u, o and t, plus the fields kv, as the app signs its posts. */
	protected static Map<String, String> auth(String... kv) {
		Map<String, String> form = new HashMap<>();
		// A logged-in user is required: USER_ACCESS is null until logIn, and then this line
		// throws.
		form.put("u", POQDConstant.USER_ACCESS.getData().getUser());
		form.put("o", POQDConstant.USER_ACCESS.getData().getOrganization());
		form.put("t", POQDConstant.USER_ACCESS.getData().getToken());
		// kv alternates names and values; an odd length throws on the last name.
		for (int i = 0; i < kv.length; i += 2)
			form.put(kv[i], kv[i + 1]);
		return form;
	}

	/** Registers an account with the backend, as the register screen does. */
	protected void register(String user, String password) {
		Map<String, String> form = new HashMap<>();
		form.put("Username", user);
		form.put("Nickname", user + "nick");
		form.put("mail", user + "@live.example");
		form.put("Password", password);
		// Fails the test unless the backend answers the registration with result code 110.
		assertEquals("110", JsonManager.getResultCode(backend.post(POQDConstant.RegisUrl, form)));
	}

	/** The activity that from started next, or waits for it. */
	protected static Intent nextStarted(Activity from) {
		Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda; getNextStartedActivity
		// removes what it returns, so one intent is not handed out twice.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in through the login screen; answers the main screen's intent that it starts. */
	protected Intent logIn(String user) {
		// Registers with the fixed password secret1, which the login form then types.
		register(user, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, user);
		type(login, R.id.et_login_password, "secret1");
		click(login, R.id.btn_login);
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}
}
