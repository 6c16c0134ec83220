/*
 * Drives TalkNetManager, HttpUtil.HttpLogin and MyListView as a screen would, against the fake
 * backend from ScreenTestBase. It waits on asynchronous requests with waitFor and runs the main
 * looper between touch events.
 */
package com.torridor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.talnolin.utils.HttpUtil;
import com.talnolin.utils.OnRersh;
import com.talnolin.utils.TalkNetManager;
import com.talnolin.view.HeaderView;
import com.talnolin.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The public helpers that no screen calls yet, called as a screen would. */
public class HelpersTest extends ScreenTestBase {

	@Test
	public void talkNetManagerRecordsIntoItsFolder() {
		TalkNetManager talk = new TalkNetManager();
		talk.startRecord();
		File first = talk.stopRecord();
		// Recordings go into this folder at the top of external storage, which must exist once a
		// recording has stopped.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "zszb2_record_audios"), first.getParentFile());
		assertTrue(first.getParentFile().isDirectory());
		assertTrue(first.getName().endsWith(".amr"));
		// The test pauses before the second recording, which must go to a different file from the
		// first.
		SystemClock.sleep(5);
		talk.startRecord();
		assertNotEquals(first, talk.stopRecord(RuntimeEnvironment.getApplication(), "note"));
	}

	@Test
	public void httpLoginPostsTheNameAndPasswordWithoutLineBreaks() {
		register("helper1", "secret 1");
		HttpUtil.HttpLogin(RuntimeEnvironment.getApplication(), "helper1\n", "secret 1\r\n");
		// The login post is asynchronous, so the test waits until the backend has recorded it.
		waitFor(() -> backend.lastRequest(null) != null);
		assertEquals("helper1", backend.lastRequest(null).get("u"));
		// A space reaches the server as a space.
		assertEquals("secret 1", backend.lastRequest(null).get("m"));
	}

	/**
	 * Sends DOWN, then MOVE steps of at most 20 pixels toward toY, then UP at toY, running the
	 * main looper after each step so posted work runs. Going from 10 to 300 visits 10, 30, …, 290,
	 * 300.
	 */
	private static void drag(View view, int fromY, int toY) {
		long now = SystemClock.uptimeMillis();
		for (int y = fromY, action = MotionEvent.ACTION_DOWN;; action = MotionEvent.ACTION_MOVE) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
			if (y == toY)
				break;
			y += Integer.signum(toY - y) * Math.min(20, Math.abs(toY - y));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void myListViewRefreshesFromItsPulledHeaderAndFooter() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyListView list = new MyListView(host);
		list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		host.setContentView(list);
		List<String> calls = new ArrayList<>();
		list.setOnRersh(new OnRersh() {
			public void OnHeaderRershListen(AdapterView<?> view, View headView) {
				calls.add("header");
			}

			public void OnFooterRershListen(AdapterView<?> view, View footerView) {
				calls.add("footer");
			}
		});
		drag(list, 10, 300);
		assertEquals(List.of("header"), calls);
		// The header stays refreshing until endHeaderRefresh is called; the pull up that follows
		// fires the footer callback once.
		assertEquals(HeaderView.UPDATA, list.getHeaderView().getSTATE());
		list.endHeaderRefresh();
		drag(list, 300, 10);
		assertEquals(List.of("header", "footer"), calls);
	}
}
