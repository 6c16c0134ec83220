/*
 * Tests the notebook screens: the tab host, voice notes (hold the mic to record, name, rename,
 * play, delete), text drafts, and the drawing board. Screens are started directly with an empty
 * intent after logIn. A fresh start reads back what earlier screens stored in FinalDb or on disk,
 * which is how the tests check persistence. Time moves only when the paused main looper is idled,
 * so long presses, recorder ticks and playback finish at chosen points.
 */
package com.torridor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolin.pojo.NoteRecord;
import com.talnolin.utils.PaintView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class NotesTest extends ScreenTestBase {

	private static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent()).setup().get();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event comes from the MotionEvent pool and is recycled after dispatch. idle(0) then
		// runs whatever the touch posted.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle(0);
	}

	private static void idle(long millis) {
		// Advances the main looper's clock by millis and runs every task that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The list row whose R.id.text shows name, or null. */
	private static View row(ListView list, int textId, String name) {
		// Idles first so the list has laid out its children. Only laid-out children are searched,
		// so a row outside them yields null; children without textId, such as a header, are
		// skipped.
		idle(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(textId);
			if (text != null && name.equals(text.getText().toString()))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void eachRadioButtonShowsItsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("noter1")).setup().get();
		click(main, R.id.caifangben);
		NoteMainActivity notes = Robolectric.buildActivity(NoteMainActivity.class, nextStarted(main)).setup().get();
		ShadowTabHost tabs = Shadow.extract(notes.getTabHost());
		// The notebook opens on the tab tagged "草稿".
		assertEquals("草稿", notes.getTabHost().getCurrentTabTag());
		int[] radios = { R.id.rb_tabhost_record, R.id.rb_tabhost_paint, R.id.rb_tabhost_draft };
		Class<?>[] screens = { NoteRecordActivity.class, NotePaintActivity.class, NoteDraftActivity.class };
		for (int i = 0; i < radios.length; i++) {
			notes.findViewById(radios[i]).performClick();
			// Each radio switches to a tab whose content intent names its screen, and that screen
			// must be able to build a window.
			Intent tab = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), tab).setup().get().getWindow());
		}
	}

	/** Holds the mic button: the long press starts recording; a long hold lasts past a second. */
	private static void hold(NoteRecordActivity screen, boolean longHold, float releaseX) {
		View mic = screen.findViewById(R.id.btn_note_record_mic);
		touch(mic, MotionEvent.ACTION_DOWN, 10, 10);
		// One second of looper time is longer than the platform's long-press timeout, so recording
		// starts while the finger is down.
		idle(1000);
		TextView time = screen.findViewById(R.id.tv_note_record_time);
		if (longHold) {
			// The clock still shows the last recording's time until this one's first tick.
			waitFor(() -> time.getText().toString().equals("00:00:00"));
			// A long hold lasts until the clock shows one second recorded.
			waitFor(() -> time.getText().toString().equals("00:00:01"));
		}
		// The finger moves to releaseX before it lifts. At -200 it has slid off the button, and no
		// note is saved.
		touch(mic, MotionEvent.ACTION_MOVE, releaseX, 10);
		touch(mic, MotionEvent.ACTION_UP, releaseX, 10);
	}

	private static ListView recordList(Activity screen) {
		return screen.findViewById(R.id.zlv_note_record);
	}

	/** Holds the mic past a second and saves the note under name. */
	private static void saveNote(NoteRecordActivity screen, String name) {
		hold(screen, true, 10);
		// Releasing after a long enough hold opens the naming dialog.
		AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) naming.findViewById(R.id.dialog_edit_content)).setText(name);
		naming.findViewById(R.id.dialog_btn_ok).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	private static void rename(NoteRecordActivity screen, String from, String to) {
		// The row's ll_edit_text opens a dialog whose view is an EditText holding the new name.
		row(recordList(screen), R.id.text, from).findViewById(R.id.ll_edit_text).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText(to);
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aHeldMicSavesANamedNoteToPlayRenameAndDelete() throws Exception {
		logIn("noter2");
		NoteRecordActivity screen = start(NoteRecordActivity.class);
		saveNote(screen, "采访一");
		// Renamed at once, before any reload of the list.
		rename(screen, "采访一", "采访二");
		// Runs what the rename posted before the screen is started again.
		idle(0);

		// A new screen instance reads the list from storage, so the new name must have been
		// stored.
		screen = start(NoteRecordActivity.class);
		View row = row(recordList(screen), R.id.text, "采访二");
		assertNotNull(row);
		// The only note saved in this test. Its audio is kept in a folder named
		// "zszb2_note_record_audios".
		File audio = new File(FinalDb.create(screen).findAll(NoteRecord.class).get(0).getFilePath());
		assertEquals("zszb2_note_record_audios", audio.getParentFile().getName());
		Files.write(audio.toPath(), new byte[] { 1, 2, 3 });// what the microphone wrote
		// Gives the shadow player a 2000 ms duration for this file so it can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The threads are recorded before playback, so timers started by playing can be found
		// afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		row.findViewById(R.id.iv_note_record_list_item_play).performClick();
		TextView status = row.findViewById(R.id.tv_status);
		assertEquals("正在播放", status.getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.pb_playvoice).getVisibility());
		idle(500);
		// The second tap after 500 ms restarts playback. 2500 ms more is past the 2000 ms length,
		// so the status returns to "开始播放".
		row.findViewById(R.id.iv_note_record_list_item_play).performClick();
		idle(2500);
		assertEquals("开始播放", status.getText().toString());
		// Neither the restarted playback's progress timer nor the finished one's keeps running.
		for (Thread timer : Thread.getAllStackTraces().keySet())
			if (!before.contains(timer) && timer.getName().startsWith("Timer-")) {
				timer.join(1000);
				assertFalse(timer.isAlive());
			}

		row.findViewById(R.id.ll_delete_text).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting removes the audio file as well as the row, and a fresh screen no longer lists
		// the note.
		assertFalse(audio.exists());
		assertNull(row(recordList(start(NoteRecordActivity.class)), R.id.text, "采访二"));
	}

	@Test
	public void aRenamedNoteKeepsItsNameWhenTheListIsRedrawn() {
		logIn("noter4");
		NoteRecordActivity screen = start(NoteRecordActivity.class);
		saveNote(screen, "采访一");
		rename(screen, "采访一", "采访二");
		// Saving a second note redraws the list, and the renamed row must not fall back to its old
		// name.
		saveNote(screen, "采访三");
		assertNotNull(row(recordList(screen), R.id.text, "采访二"));
	}

	@Test
	public void aCancelledDeleteKeepsTheNoteAndAnotherCanBeDeleted() {
		logIn("noter5");
		NoteRecordActivity screen = start(NoteRecordActivity.class);
		saveNote(screen, "采访一");
		saveNote(screen, "采访二");
		row(recordList(screen), R.id.text, "采访一").findViewById(R.id.ll_delete_text).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_cancel).performClick();
		// The adapter counts two items besides the notes, so cancelling the delete leaves 2 notes.
		assertEquals(2, recordList(screen).getAdapter().getCount() - 2);
		row(recordList(screen), R.id.text, "采访二").findViewById(R.id.ll_delete_text).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(row(recordList(screen), R.id.text, "采访二"));
		assertNotNull(row(recordList(screen), R.id.text, "采访一"));
	}

	@Test
	public void tooShortOrSlidOffHoldsSaveNothing() {
		logIn("noter3");
		NoteRecordActivity screen = start(NoteRecordActivity.class);
		// A hold that saves nothing opens no naming dialog, so this same dialog must still be the
		// latest one afterwards.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		hold(screen, false, 10);
		Dialog recorder = ShadowDialog.getLatestDialog();
		// A short hold shows the recorder dialog with the too-short label, and the dialog closes
		// within 1.5 s.
		assertEquals("录音时间过短", ((TextView) recorder.findViewById(R.id.id_recorder_dialog_label)).getText().toString());
		idle(1500);
		assertFalse(recorder.isShowing());
		hold(screen, true, -200);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		// A fresh screen counts no notes, again leaving out the adapter's two extra items.
		assertEquals(0, recordList(start(NoteRecordActivity.class)).getAdapter().getCount() - 2);
	}

	private static void addDraft(NoteDraftActivity screen, String text) {
		// The add control opens a dialog whose view is an EditText. OK stores the draft, and
		// idle(0) runs the list update it posts.
		click(screen, R.id.tv_add_draft);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(add).getView()).setText(text);
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	@Test
	public void draftsAreAddedListedAndLongPressDeletedAcrossARestart() {
		logIn("noter4");
		NoteDraftActivity screen = start(NoteDraftActivity.class);
		addDraft(screen, "第一稿");
		addDraft(screen, "第二稿");
		screen = start(NoteDraftActivity.class);
		ListView list = screen.findViewById(R.id.lv_note_draft_list);
		assertNotNull(row(list, R.id.et_note_draft_content, "第二稿"));
		View first = row(list, R.id.et_note_draft_content, "第一稿");
		// A long press on the list 5 px below the top of the first draft's row opens a confirm
		// dialog; OK deletes that draft, and the deletion holds after a restart.
		touch(list, MotionEvent.ACTION_DOWN, 10, first.getTop() + 5);
		idle(1000);
		touch(list, MotionEvent.ACTION_UP, 10, first.getTop() + 5);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertNull(row(list, R.id.et_note_draft_content, "第一稿"));
		list = start(NoteDraftActivity.class).findViewById(R.id.lv_note_draft_list);
		assertNull(row(list, R.id.et_note_draft_content, "第一稿"));
		assertNotNull(row(list, R.id.et_note_draft_content, "第二稿"));
	}

	private static PaintView board(NotePaintActivity screen) {
		ViewGroup layout = screen.findViewById(R.id.paintViewLayout);
		// The board is the last child added to the paint layout.
		return (PaintView) layout.getChildAt(layout.getChildCount() - 1);
	}

	/** A finger stroke across the board at height y. */
	private static Bitmap stroke(PaintView board, int y) {
		idle(0);
		// Goes down at x 20, moves through x 60, 130 and 200, and lifts at 200, so the line
		// crosses x 100 at height y.
		touch(board, MotionEvent.ACTION_DOWN, 20, y);
		for (int x = 60; x <= 200; x += 70)
			touch(board, MotionEvent.ACTION_MOVE, x, y);
		touch(board, MotionEvent.ACTION_UP, 200, y);
		return board.getSnapShoot();
	}

	/**
	 * Depth-first search for the first TextView whose text equals text; the save button is found
	 * this way.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aStrokeIsUndoneClearedWithTheGalleryPictureAndSavedAsPng() throws Exception {
		logIn("noter5");
		TestGallery.install();
		NotePaintActivity screen = start(NotePaintActivity.class);
		PaintView board = board(screen);
		Bitmap blank = board.getSnapShoot();
		// The default pen draws black, and cancel undoes the stroke back to the blank board.
		assertEquals(Color.BLACK, stroke(board, 40).getPixel(100, 40));
		click(screen, R.id.btn_paint_cancel);
		assertTrue(board.getSnapShoot().sameAs(blank));

		Uri picture = TestGallery.add(screen.getCacheDir(), Color.BLUE);
		click(screen, R.id.btn_paint_photo);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// The picked picture becomes the background, so the board's centre reads blue. Delete then
		// clears both the stroke and the picture.
		assertEquals(Color.BLUE, stroke(board, 40).getPixel(blank.getWidth() / 2, blank.getHeight() / 2));
		click(screen, R.id.btn_paint_delete);
		assertTrue(board.getSnapShoot().sameAs(blank));

		Bitmap drawn = stroke(board, 40);
		withText(screen.getWindow().getDecorView(), "保存").performClick();
		// The saving is to external storage under "掌上直播草稿". The file name ends in .png, contains
		// no colon, and decodes to exactly the drawn snapshot.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "掌上直播草稿").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertFalse(saved[0].getName().contains(":"));
		byte[] png = Files.readAllBytes(saved[0].toPath());
		assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(drawn));
		// The toast is checked only after 5 s of looper time have run.
		idle(5000);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void swatchesSizesAndTheEraserSetThePen() {
		logIn("noter6");
		NotePaintActivity screen = start(NotePaintActivity.class);
		PaintView board = board(screen);
		Bitmap blank = board.getSnapShoot();
		click(screen, R.id.iv_brush_color_orange);
		int orange = stroke(board, 40).getPixel(100, 40);
		click(screen, R.id.iv_brush_color_yellow);
		int yellow = stroke(board, 80).getPixel(100, 80);
		assertNotEquals(orange, yellow);
		// The two swatches must give different colours. Yellow is checked by channel ranges, not
		// by an exact value.
		assertTrue(Color.green(yellow) > 200 && Color.red(yellow) > 200 && Color.blue(yellow) < 100);

		View pen = screen.findViewById(R.id.btn_pen);
		// A long press on the pen opens its size choices, and picking the big size hides them
		// again.
		touch(pen, MotionEvent.ACTION_DOWN, 5, 5);
		idle(1000);
		touch(pen, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_pen_child).getVisibility());
		click(screen, R.id.btn_pen_big);
		assertEquals(View.GONE, screen.findViewById(R.id.btn_pen_child).getVisibility());
		// The big pen still paints black 12 px below the stroke's centre line.
		assertEquals(Color.BLACK, stroke(board, 120).getPixel(100, 132));
		click(screen, R.id.btn_paint_delete);
		click(screen, R.id.btn_pen);
		// After the board is cleared and the pen picked again, a stroke changes the board. With
		// the rubber, the same stroke leaves the cleared board blank.
		assertFalse(stroke(board, 40).sameAs(blank));
		click(screen, R.id.btn_rubber);
		assertTrue(stroke(board, 40).sameAs(blank));
	}

	@Test
	public void aNoteWhoseAudioIsMissingIsDrawnIdleAfterItFailsToPlay() {
		logIn("noter7");
		NoteRecordActivity screen = start(NoteRecordActivity.class);
		saveNote(screen, "采访一");
		// The note's audio file is deleted so the play tap fails.
		new File(FinalDb.create(screen).findAll(NoteRecord.class).get(0).getFilePath()).delete();
		row(recordList(screen), R.id.text, "采访一").findViewById(R.id.iv_note_record_list_item_play).performClick();
		// Saving another note redraws the list; the failed row must then show no progress bar and
		// keep its name visible.
		saveNote(screen, "采访二");
		View row = row(recordList(screen), R.id.text, "采访一");
		assertEquals(View.GONE, row.findViewById(R.id.pb_playvoice).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.text).getVisibility());
	}
}
