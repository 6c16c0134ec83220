/*
 * Exercises the add-reply and edit-reply forms end to end against the backend. Each test logs in,
 * creates two hosts and a live with one reply through the backend, and opens the detail screen
 * with the same intent extra the app uses. It then reaches a form through the same clicks and
 * started intents a user would trigger. Pictures are picked through the album screen, and voice
 * comes from a scripted ShadowAudioRecord source. The recording paths in POQDConstant point at a
 * temporary folder before each test and are restored after it. Assertions cover both the form's
 * widgets and the fields the backend received.
 */
package com.torridor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pocketdigi.utils.FLameUtils;
import com.talnolin.pojo.ZhiboDetailReply;
import com.talnolin.pojo.ZhiboDetailRoot;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.pojo.ZhiboListRoot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J11 post a reply, J12 edit a reply, both opened from the live's detail. */
@Config(qualifiers = "w360dp-h760dp")
public class ReplyFormsTest extends ScreenTestBase {
	/** The recording's files: AudioProcess keeps the first paths it sees, so one folder serves the whole class. */
	private static final File VOICE;
	static {
		// The field is final and assigned here, so a failure to create the folder must abort class
		// initialisation rather than leave VOICE unset.
		try {
			VOICE = Files.createTempDirectory("voice").toFile();
			VOICE.deleteOnExit();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * The live made by openLive; replies() and the path checks read its lid.
	 */
	private ZhiboListData live;
	/**
	 * Kept so tests can pause and resume the detail screen to reload its list, and so list() can
	 * reach its views.
	 */
	private ActivityController<ZhiboDetailActivity> detail;

	@Before
	public void storage() {
		// Both paths point into the class folder so recordings never touch the default sdcard
		// paths. sdcard() deletes the files, restores those defaults and clears the audio source,
		// so no test inherits another's microphone.
		POQDConstant.originVoice = new File(VOICE, "myRecord.raw").getPath();
		POQDConstant.mp3Voice = new File(VOICE, "myRecord.mp3").getPath();
	}

	@After
	public void sdcard() {
		new File(POQDConstant.originVoice).delete();
		new File(POQDConstant.mp3Voice).delete();
		POQDConstant.originVoice = "/sdcard/myRecord.raw";
		POQDConstant.mp3Voice = "/sdcard/myRecord.mp3";
		ShadowAudioRecord.clearSource();
	}

	/** Logs in, adds a host and a live of that host with one reply (fields kv), and opens its detail as MainActivity does. */
	private ZhiboDetailActivity openLive(String user, String... kv) {
		logIn(user);
		// Two hosts are added so the host picker has a choice; the live below names host_id 1.
		assertEquals("插入数据成功", backend.post(POQDConstant.AddHostUrl, auth("hname", "张记者", "hcont", "", "is_guests", "0")));
		assertEquals("插入数据成功", backend.post(POQDConstant.AddHostUrl, auth("hname", "李记者", "hcont", "", "is_guests", "0")));
		assertEquals("插入数据成功", backend.post(POQDConstant.AddZhiboUrl, auth("lcid", "1", "lname", "发布会", "lcont", "现场", "host_id", "1")));
		// The new live is read back as the first entry of the user's list, which supplies the lid
		// used for the reply and the intent extra.
		live = new Gson().fromJson(backend.post(POQDConstant.MyZhiboListUrl, auth()), ZhiboListRoot.class).getData().get(0);
		Map<String, String> f = auth(kv);
		f.put("list_id", live.getLid());
		f.put("host_id", "1");
		assertEquals("插入直播回复数据成功", backend.post(POQDConstant.AddDetailZhiboUrl, f));
		POQDConstant.zhibo_detail_title = live.getLname();
		detail = Robolectric.buildActivity(ZhiboDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZhiboDetailActivity.class).putExtra("zhiboDetail", live)).setup();
		// Waits until the adapter holds the one reply and the ListView has laid out a row, because
		// openEdit long-presses that row's view.
		waitFor(() -> list().getCount() == 1 && list().getChildCount() > 0);
		return detail.get();
	}

	private ListView list() {
		// The id belongs to the pull-to-refresh wrapper, so the ListView is taken as that
		// wrapper's child at index 1.
		return (ListView) ((android.view.ViewGroup) detail.get().findViewById(R.id.pull_refresh_list)).getChildAt(1);
	}

	private List<ZhiboDetailReply> replies() {
		// Reads the live's replies straight from the backend, independent of what the screen
		// shows.
		return new Gson().fromJson(backend.post(POQDConstant.DetailZhiboUrl, auth("lid", live.getLid())), ZhiboDetailRoot.class)
				.getData().getReply();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The screen that from started next, built and shown. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = nextStarted(from);
		// Fails unless the started intent targets type, then builds the screen from that same
		// intent so it gets the extras the app put in.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the reply form from the live's detail, once its host is in. */
	private ActivityController<AddZhiboDetailActivity> openAdd(String user) {
		ZhiboDetailActivity d = openLive(user, "rcont", "开场");
		click(d, R.id.btn_add_zhibodetail);
		ActivityController<AddZhiboDetailActivity> add = next(d, AddZhiboDetailActivity.class);
		// The host picker is filled from a backend answer; waiting until it shows the first host
		// means the form is ready to post.
		waitFor(() -> text(add.get(), R.id.sp_addzhibo_host).equals("张记者"));
		return add;
	}

	/** Opens the edit form of the live's one reply (fields kv) from its long-press menu. */
	private EditZhiboDetailActivity openEdit(String user, String... kv) {
		ZhiboDetailActivity d = openLive(user, kv);
		// The long press on the row's chat content opens the detail's popup menu, whose edit
		// button starts the edit form.
		assertTrue(list().getChildAt(0).findViewById(R.id.rl_chatcontent).performLongClick());
		d.menuWindow.getContentView().findViewById(R.id.btn_edit_zhibodetail).performClick();
		EditZhiboDetailActivity edit = next(d, EditZhiboDetailActivity.class).get();
		waitFor(() -> text(edit, R.id.sp_addzhibo_host).equals("张记者"));
		return edit;
	}

	/** Picks the album's pictures at positions for the form's first slot, as a finger does. */
	private static void pickFromAlbum(ActivityController<AddZhiboDetailActivity> addCtl, int... positions) {
		click(addCtl.get(), R.id.iv_addzhibodetail_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_chose_pic_gallary).performClick();
		// The form is paused while the album is in front and resumed once the album finishes, the
		// lifecycle it goes through when returning from the album.
		addCtl.pause();
		AlbumActivity album = next(addCtl.get(), AlbumActivity.class).get();
		GridView grid = album.findViewById(R.id.myGrid);
		for (int pos : positions)
			tapRow(grid, grid.getChildAt(pos));
		// The album's done button shows the number picked out of four; for example, positions 0
		// and 2 give (2/4).
		assertEquals("完成(" + positions.length + "/4)", text(album, R.id.ok_button));
		click(album, R.id.ok_button);
		assertTrue(album.isFinishing());
		addCtl.resume();
	}

	/** The resource that the voice button shows: the still icon, or the playing animation. */
	private static int voiceIcon(Activity form) {
		// Reads which drawable resource the ImageView's image was created from, so tests can tell
		// the still icon from the playing animation.
		return shadowOf(((ImageView) form.findViewById(R.id.iv_playzhibodetail_voice)).getDrawable()).getCreatedFromResId();
	}

	/** Starts a recording on the form, the microphone giving two seconds of a 440 Hz tone and then silence; answers the record dialog once the tone is in. */
	private static Dialog record(Activity form) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int given;

			@Override
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				// At the 11025 Hz rate used in the sine, 22050 samples make the two seconds of
				// tone. After that each read sleeps 5 ms and returns nothing, so the recorder
				// keeps looping without new audio and without spinning.
				if (given >= 22050) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					return 0;
				}
				for (int i = 0; i < n; i++)
					a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (given + i) / 11025));
				given += n;
				return n;
			}
		});
		click(form, R.id.iv_addzhibodetail_voice);
		File raw = new File(POQDConstant.originVoice);
		// The dialog is answered only after at least 32768 bytes of raw audio are on disk, so
		// every clip in these tests contains part of the tone.
		waitFor(() -> raw.length() >= 32768);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aReplyWithTwoAlbumPicturesReachesTheBackendAndTheDetail() throws Exception {
		TestGallery.install();
		File dir = Files.createTempDirectory("gallery").toFile();
		Uri red = TestGallery.add(dir, Color.RED);
		TestGallery.add(dir, Color.GREEN);
		Uri blue = TestGallery.add(dir, Color.BLUE);
		ActivityController<AddZhiboDetailActivity> addCtl = openAdd("reporter11");
		AddZhiboDetailActivity add = addCtl.get();
		// An empty form is refused before anything is sent.
		click(add, R.id.btn_addzhibodetial_commit);
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
		// A text of 1001 characters is over the limit of 500 named in the toast, so posting is
		// refused again.
		type(add, R.id.et_addzhibodetail_desc, "字".repeat(1001));
		click(add, R.id.btn_addzhibodetial_commit);
		assertEquals("输入文字超过500字", ShadowToast.getTextOfLatestToast());

		// Picks the first and third pictures, red and blue, and skips green; the rurl checks below
		// then show that the picked pictures, in order, fill the slots.
		pickFromAlbum(addCtl, 0, 2);

		type(add, R.id.et_addzhibodetail_desc, "进球了");
		type(add, R.id.et_addzhibo_weburl, "http://video.example/goal");
		click(add, R.id.btn_addzhibodetial_commit);
		waitForToast("上传成功");
		assertTrue(add.isFinishing());
		// The images are fetched back from the URLs the backend stored and compared byte for byte
		// with the gallery files. No voice was recorded, so raudio is absent.
		Map<String, String> sent = backend.lastRequest("reply");
		assertEquals("/api/v2.0/index.php?ac=reply&dt=add", sent.get("path"));
		assertEquals(live.getLid(), sent.get("list_id"));
		assertEquals("1", sent.get("host_id"));
		assertArrayEquals(Files.readAllBytes(TestGallery.file(red).toPath()), fetch(sent.get("rurl")));
		assertArrayEquals(Files.readAllBytes(TestGallery.file(blue).toPath()), fetch(sent.get("rurl1")));
		assertFalse(sent.containsKey("raudio"));

		// Pausing and resuming the detail screen makes it load its list again, now with two
		// replies and the new one first.
		detail.pause().resume();
		waitFor(() -> list().getCount() == 2);
		ZhiboDetailReply r = (ZhiboDetailReply) list().getAdapter().getItem(0);
		assertEquals("进球了", r.getRcont());
		assertEquals("http://video.example/goal", r.getRvideo());
		assertEquals(sent.get("rurl1"), r.getRurl().get(1).getUrl());
	}

	@Test
	public void aRecordingBlocksPostingUntilSavedThenPlaysAndIsSentAsMp3() throws Exception {
		AddZhiboDetailActivity add = openAdd("reporter12").get();
		// Recording on in the background: posting waits for it to be saved.
		record(add).findViewById(R.id.record_text).performClick();
		Button recording = add.findViewById(R.id.btn_recording);
		assertEquals(View.VISIBLE, recording.getVisibility());
		assertEquals("录音中/上传", recording.getText().toString());
		type(add, R.id.et_addzhibodetail_desc, "现场声音");
		click(add, R.id.btn_addzhibodetial_commit);
		assertEquals("请先保存录音，点击右上角“录音中/上传”按钮", ShadowToast.getTextOfLatestToast());
		// Counts the requests so far: saving and playing the clip must not reach the backend, and
		// the upload happens only on commit.
		int asked = backend.requests().size();
		assertTrue(recording.performClick());
		assertEquals(View.GONE, recording.getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_playzhibodetail_voice).getVisibility());
		byte[] mp3 = Files.readAllBytes(new File(POQDConstant.mp3Voice).toPath());
		// The saved file must be a real MP3: over 1000 bytes and starting with a frame sync, which
		// is 0xFF followed by the top three bits set in the next byte.
		assertTrue(mp3.length > 1000 && (mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);

		// ShadowMediaPlayer plays a data source only once media info is registered for it; the
		// 4000 ms duration lets the seek bar advance and then fall back to zero at the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(POQDConstant.mp3Voice), new ShadowMediaPlayer.MediaInfo(4000, 0));
		click(add, R.id.iv_playzhibodetail_voice);
		SeekBar seek = add.findViewById(R.id.skbProgress);
		waitFor(() -> seek.getProgress() > 0);
		// Playback is over once the bar is back at 0 and the shared MediaPlayer_play flag is
		// cleared.
		waitFor(() -> seek.getProgress() == 0 && !POQDConstant.MediaPlayer_play);

		assertEquals(asked, backend.requests().size());
		click(add, R.id.btn_addzhibodetial_commit);
		waitForToast("上传成功");
		Map<String, String> sent = backend.lastRequest("reply");
		assertArrayEquals(mp3, fetch(sent.get("raudio")));
		assertEquals(sent.get("raudio"), replies().get(0).getRaudio());
		// A successful post removes the local MP3.
		assertFalse(new File(POQDConstant.mp3Voice).exists());
	}

	@Test
	public void aCancelledOrDeletedRecordingLeavesNoClipToPost() {
		AddZhiboDetailActivity add = openAdd("reporter14").get();
		File mp3 = new File(POQDConstant.mp3Voice);
		record(add).findViewById(R.id.cancel).performClick();
		// Cancel's cleanup runs on the main looper, so the looper is idled before checking that no
		// MP3 was left.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(mp3.exists());
		// A second recording, this time submitted, leaves an MP3; the long press on the play
		// button and the confirm dialog's OK then delete it.
		record(add).findViewById(R.id.submit).performClick();
		assertTrue(mp3.exists());
		add.findViewById(R.id.iv_playzhibodetail_voice).performLongClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_btn_ok).performClick();
		assertEquals("文件删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(mp3.exists());
	}

	@Test
	public void theRecordDialogCountsDownAndSavesTheClipAtZero() throws Exception {
		AddZhiboDetailActivity add = openAdd("reporter15").get();
		Dialog dialog = record(add);
		// The microphone is slow with its last reads: the clip still holds all that was recorded.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return 0;
			}
		});
		// While counting down, the dialog shows a one- or two-digit number of seconds.
		assertTrue(((TextView) dialog.findViewById(R.id.msg)).getText().toString().matches("[1-6]?[0-9]秒"));
		// Moving the looper clock 61 seconds runs the countdown out, which closes the dialog and
		// saves the clip without any click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_playzhibodetail_voice).getVisibility());
		assertTrue(new File(POQDConstant.mp3Voice).exists());
		// Joins the recorder threads, found by class name, so the raw file is complete before it
		// is encoded again.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("RecordThread"))
				t.join();
		File whole = new File(VOICE, "whole.mp3");
		// Encodes the complete raw file again and expects the app's clip to equal it byte for
		// byte. This shows the slow final reads were finished before the clip was saved.
		new FLameUtils(1, 11025, 96).raw2mp3(POQDConstant.originVoice, whole.getPath());
		assertArrayEquals(Files.readAllBytes(whole.toPath()), Files.readAllBytes(new File(POQDConstant.mp3Voice).toPath()));
		whole.delete();
	}

	@Test
	public void theEditFormsCountdownLeavesTheNewClipPlayable() {
		EditZhiboDetailActivity edit = openEdit("reporter17", "rcont", "旧消息");
		Dialog dialog = record(edit);
		// 31 seconds of looper time are enough for the edit form's countdown to end on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, edit.findViewById(R.id.iv_addzhibodetail_voice).getVisibility());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_playzhibodetail_voice).getVisibility());
		assertTrue(new File(POQDConstant.mp3Voice).exists());
	}

	@Test
	public void aDroppedPictureIsNotPostedAndAnEmptySlotKeepsThePictures() throws Exception {
		TestGallery.install();
		File dir = Files.createTempDirectory("gallery").toFile();
		for (int i = 0; i < 4; i++)
			TestGallery.add(dir, Color.rgb(60 * i, 100, 0));
		ActivityController<AddZhiboDetailActivity> addCtl = openAdd("reporter16");
		AddZhiboDetailActivity add = addCtl.get();
		pickFromAlbum(addCtl, 0, 1, 2, 3);
		// Two long presses follow; the assertions below show that exactly one picture is dropped
		// and the remaining three are sent.
		assertTrue(add.findViewById(R.id.iv_addzhibodetail_pic).performLongClick());
		assertTrue(add.findViewById(R.id.iv_addzhibodetail_video2).performLongClick());
		type(add, R.id.et_addzhibodetail_desc, "三张图");
		click(add, R.id.btn_addzhibodetial_commit);
		waitForToast("上传成功");
		// The three kept pictures fill the first three slots; the fourth is sent no more.
		assertEquals(Arrays.asList(true, true, true, false),
				Stream.of("rurl", "rurl1", "rurl2", "rurl3").map(backend.lastRequest("reply")::containsKey).collect(Collectors.toList()));
	}

	@Test
	public void anEditedReplyKeepsTheOtherPictureAndSavesTheText() {
		// Two pictures are on the reply, so dropping the first should leave exactly one.
		String a = "http://live.example/pic/a.png", b = "http://live.example/pic/b.png";
		EditZhiboDetailActivity edit = openEdit("reporter13", "rcont", "旧消息", "rurl", a, "rurl1", b);
		assertEquals("编辑直播", text(edit, R.id.tv_title));
		assertEquals("旧消息", text(edit, R.id.et_addzhibodetail_desc));
		// A reply without voice shows the record button on the edit form.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_addzhibodetail_voice).getVisibility());

		assertTrue(edit.findViewById(R.id.iv_addzhibodetail_pic).performLongClick());
		type(edit, R.id.et_addzhibodetail_desc, "新消息");
		click(edit, R.id.btn_addzhibodetial_commit);
		waitForToast("上传成功");
		assertTrue(edit.isFinishing());
		Map<String, String> sent = backend.lastRequest("reply");
		// The edit path carries the live's lid, while the reply's own rid travels in the form and
		// must match the stored reply.
		assertEquals("/api/v2.0/index.php?ac=reply&dt=edit&id=" + live.getLid(), sent.get("path"));
		ZhiboDetailReply r = replies().get(0);
		assertEquals(sent.get("rid"), r.getRid());
		assertEquals("新消息", r.getRcont());
		// Joining the two URLs with a bar checks that b has moved to the first place and that the
		// second place is now empty.
		assertEquals(b + "|", r.getRurl().get(0).getUrl() + "|" + r.getRurl().get(1).getUrl());
	}

	@Test
	public void aReplyPostedWithoutTheLivesHostInTheListKeepsThatHost() {
		ZhiboDetailActivity d = openLive("reporter18", "rcont", "开场");
		// Deleting host 1 after the live exists leaves the live's own host out of the picker.
		backend.post(POQDConstant.DeleteHostUrl, auth("hid", "1"));
		click(d, R.id.btn_add_zhibodetail);
		AddZhiboDetailActivity add = next(d, AddZhiboDetailActivity.class).get();
		// Waits for the form's host request, then gives its answer a second of looper time before
		// posting.
		waitFor(() -> backend.lastRequest("host") != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		type(add, R.id.et_addzhibodetail_desc, "没有主持人");
		click(add, R.id.btn_addzhibodetial_commit);
		waitForToast("上传成功");
		// Even with its host missing from the picker, the form still sends the live's host_id 1.
		assertEquals("1", backend.lastRequest("reply").get("host_id"));
	}

	@Test
	public void theEditFormsOldVoiceStopsOnTheSecondTapAndThePickedHostIsSent() {
		String voice = "http://live.example/pic/voice.mp3";
		// The old voice URL is registered with ShadowMediaPlayer so the edit form can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4000, 0));
		EditZhiboDetailActivity edit = openEdit("reporter19", "rcont", "旧消息", "raudio", voice);
		// The first tap starts the old voice and shows the playing animation; the second tap stops
		// it and brings back the still icon.
		click(edit, R.id.iv_playzhibodetail_voice);
		assertEquals(R.drawable.play_voice_animation, voiceIcon(edit));
		click(edit, R.id.iv_playzhibodetail_voice);
		assertEquals(R.drawable.chatfrom_voice_playing, voiceIcon(edit));

		// Picker position 0 shows the second host, whose id 2 must then be the one posted.
		LiveFormsTest.pick(edit, R.id.sp_addzhibo_host, 0);
		assertEquals("李记者", text(edit, R.id.sp_addzhibo_host));
		click(edit, R.id.btn_addzhibodetial_commit);
		waitForToast("上传成功");
		assertEquals("2", backend.lastRequest("reply").get("host_id"));
	}
}
