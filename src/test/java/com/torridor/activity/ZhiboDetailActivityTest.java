/*
 * Tests ZhiboDetailActivity, the screen that shows one live's replies, end to end against the test
 * backend. Each test seeds a live and its replies with backend.post. It then opens the screen as a
 * user would, or directly, and drives taps, long presses, pull gestures and playback. It checks
 * both the views and the requests the screen sent. live() must run first, because it logs in and
 * sets start, which open() needs. open() waits until the list holds the expected number of
 * replies. row() turns adapter positions into visible child views.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnolin.pojo.HostRoot;
import com.talnolin.pojo.ZhiboDetailReply;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.pojo.ZhiboListRoot;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/**
 * A fixed phone-sized screen, so the number of visible rows and the pull distances below are the
 * same on every run.
 */
@Config(qualifiers = "w360dp-h760dp")
public class ZhiboDetailActivityTest extends ScreenTestBase {

	/**
	 * Set by live() and read by open(), which opens the main screen with this intent from logIn.
	 */
	private Intent start;

	/** Logs in, adds a live (fields kv) and answers it as "my lives" lists it. */
	private ZhiboListData live(String... kv) {
		start = logIn("reporter");
		assertEquals("插入数据成功", backend.post(POQDConstant.AddHostUrl, auth("hname", "张记者", "hcont", "", "is_guests", "0")));
		assertEquals("插入数据成功", backend.post(POQDConstant.AddZhiboUrl, auth(kv)));
		// Each test adds only one live, so the first entry of this list is that live.
		return new Gson().fromJson(backend.post(POQDConstant.MyZhiboListUrl, auth()), ZhiboListRoot.class).getData().get(0);
	}

	private void reply(ZhiboListData live, String... kv) {
		Map<String, String> f = auth(kv);
		// list_id ties the reply to the live. host_id "1" is taken to be the reporter host that
		// live() added.
		f.put("list_id", live.getLid());
		f.put("host_id", "1");
		assertEquals("插入直播回复数据成功", backend.post(POQDConstant.AddDetailZhiboUrl, f));
	}

	/** Opens the detail by a tap on the live in the main screen's list. */
	private ZhiboDetailActivity open(int replies) {
		MainActivity main = LiveFormsTest.openMain(start);
		ListView lives = (ListView) main.findViewById(R.id.listview);
		tapRow(lives, lives.getChildAt(1));
		// The tap only records the started intent. The detail activity is built from that intent,
		// so it gets the extras the main screen put into it.
		ZhiboDetailActivity a = Robolectric.buildActivity(ZhiboDetailActivity.class, nextStarted(main)).setup().get();
		// Waits for the first load to finish and for at least one row to be laid out, because
		// row() reads child views. replies is the size of the first page, for example 10 of 11.
		waitFor(() -> list(a).getCount() == replies && list(a).getChildCount() > 0);
		return a;
	}

	private static ListView list(ZhiboDetailActivity a) {
		// The ListView is child 1 of the pull_refresh_list group.
		return (ListView) ((ViewGroup) a.findViewById(R.id.pull_refresh_list)).getChildAt(1);
	}

	private static View row(ZhiboDetailActivity a, int position, int id) {
		ListView list = list(a);
		// Child views exist only for visible rows, so a position is turned into a child index by
		// subtracting the first visible position. A position that is off screen gives null, and
		// the call then throws NullPointerException.
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	private static String text(ZhiboDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger pulls the list by dy pixels and lets go. */
	private static void pull(ZhiboDetailActivity a, float dy) {
		View v = a.findViewById(R.id.pull_refresh_list);
		long t = SystemClock.uptimeMillis();
		// The gesture starts at the view's centre so that it stays inside the view.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves in four even steps, so the view sees a drag rather than a jump. For example, dy
		// -300 moves to y-75, y-150, y-225 and y-300.
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
		// One second of main-looper time lets the release and the load or refresh started by the
		// pull run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void aLiveListsItsRepliesTeamsAndVideoAndPagesDownAndUp() {
		// lcid 2 with team names and scores is seeded expecting the scoreboard to show. With 11
		// replies, the first page holds 10.
		ZhiboListData live = live("lcid", "2", "lname", "决赛直播", "lcont", "决赛", "vediourl", "http://live.example/v/final.mp4",
				"footname1", "红队", "footname2", "蓝队", "score1", "2", "score2", "1");
		for (int i = 1; i <= 11; i++)
			reply(live, "rcont", "第" + i + "条");
		// Rows are newest first, so the first page runs from 第11条 down to 第2条.
		ZhiboDetailActivity a = open(10);
		assertEquals("决赛直播", text(a, R.id.live_title_content));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_game_show).getVisibility());
		assertEquals("红队 2 : 1 蓝队", text(a, R.id.tv_team0_name) + " " + text(a, R.id.tv_team0_sorce) + " : "
				+ text(a, R.id.tv_team1_sorce) + " " + text(a, R.id.tv_team1_name));
		assertEquals("第11条", ((TextView) row(a, 0, R.id.tv_chatcontent)).getText().toString());
		assertEquals("张记者", ((TextView) row(a, 0, R.id.tv_username)).getText().toString());
		assertEquals(View.VISIBLE, row(a, 0, R.id.custom_videoplayer_standard).getVisibility());
		assertEquals(View.GONE, row(a, 1, R.id.custom_videoplayer_standard).getVisibility());

		// The last page holds a single reply: it is appended.
		ListView list = list(a);
		// Scrolls to the last row so that the upward pull below loads more instead of refreshing.
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		// A negative dy pulls up. 45% of the list's height is used as the pull distance.
		pull(a, -list.getHeight() * 0.45f);
		waitFor(() -> list.getCount() == 11);
		// The load asked for page 2 through its set param. That page's single reply, 第1条, is
		// appended at position 10.
		assertEquals("2", backend.lastRequest("reply").get("set"));
		assertEquals("第1条", ((ZhiboDetailReply) list.getAdapter().getItem(10)).getRcont());

		// Back at the top, a downward pull refreshes. Page 1 is asked for again and replaces the
		// list, so the count falls from 11 to 10.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		pull(a, list.getHeight() * 0.45f);
		waitFor(() -> list.getCount() == 10);
		assertEquals("1", backend.lastRequest("reply").get("set"));
	}

	@Test
	public void aLongPressedReplyIsEditedOrDeleted() {
		ZhiboListData live = live("lcid", "1", "lname", "发布会", "lcont", "现场");
		reply(live, "rcont", "旧消息");
		reply(live, "rcont", "新消息");
		ZhiboDetailActivity a = open(2);
		// This live has no team names and no video URL, and the test expects no scoreboard and no
		// player on the top row.
		assertEquals(View.GONE, a.findViewById(R.id.ll_game_show).getVisibility());
		assertEquals(View.GONE, row(a, 0, R.id.custom_videoplayer_standard).getVisibility());

		// Newest first, so row 0 is 新消息 and row 1 is 旧消息.
		assertTrue(row(a, 0, R.id.rl_chatcontent).performLongClick());
		// menuWindow and deleteAlertDialog are read straight from the activity, so they must stay
		// visible to this package.
		assertTrue(a.menuWindow.isShowing());
		a.menuWindow.getContentView().findViewById(R.id.btn_edit_zhibodetail).performClick();
		Intent edit = nextStarted(a);
		assertEquals(EditZhiboDetailActivity.class.getName(), edit.getComponent().getClassName());
		// The edit screen gets the whole reply as a Serializable, so r also carries the rid used
		// for the server-side delete below.
		ZhiboDetailReply r = (ZhiboDetailReply) edit.getSerializableExtra("editDetailData");
		assertEquals("新消息", r.getRcont());

		// Deletes 旧消息 through the menu and the confirm dialog. The list then reloads with one row.
		row(a, 1, R.id.rl_chatcontent).performLongClick();
		a.menuWindow.getContentView().findViewById(R.id.btn_delete_zhibodetail).performClick();
		a.deleteAlertDialog.findViewById(R.id.dialog_btn_ok).performClick();
		waitForToast("删除成功");
		waitFor(() -> list(a).getCount() == 1);
		assertEquals("新消息", ((ZhiboDetailReply) list(a).getAdapter().getItem(0)).getRcont());

		// A reply already gone on the server is not deleted again.
		row(a, 0, R.id.rl_chatcontent).performLongClick();
		// The reply is deleted on the server after the menu opens. The screen's own delete for the
		// same rid then fails and shows the error toast.
		backend.post(POQDConstant.DeleteZhiboDetailUrl, auth("rid", r.getRid()));
		a.menuWindow.getContentView().findViewById(R.id.btn_delete_zhibodetail).performClick();
		a.deleteAlertDialog.findViewById(R.id.dialog_btn_ok).performClick();
		waitForToast("删除失败,请重试");
		// The screen did send its delete with r's rid; it was the answer that failed.
		assertEquals(r.getRid(), backend.lastRequest("reply").get("rid"));
	}

	@Test
	public void aReplysPictureVideoAndVoiceOpenAndPlay() {
		ZhiboListData live = live("lcid", "1", "lname", "发布会", "lcont", "现场");
		String pic = "http://live.example/pic/a.png", video = "http://live.example/v/clip.mp4";
		String voice = "http://live.example/pic/voice.mp3";
		// rurl and rurl1 fill the first two picture slots. The last two stay empty, and the photo
		// screen receives them as empty extras rather than null.
		reply(live, "rcont", "现场图片", "rurl", pic, "rurl1", pic + "?2", "rvideo", video, "raudio", voice);
		ZhiboDetailActivity a = open(1);

		assertTrue(row(a, 0, R.id.iv_pic).performClick());
		Intent photo = nextStarted(a);
		assertEquals(PhotoDetail.class.getName(), photo.getComponent().getClassName());
		assertEquals(pic + "|" + pic + "?2||", photo.getStringExtra("pic_url") + "|" + photo.getStringExtra("pic_url2") + "|"
				+ photo.getStringExtra("pic_url3") + "|" + photo.getStringExtra("pic_url4"));
		// Builds the photo screen from the recorded intent to check that it shows the reply's text
		// as its description.
		PhotoDetail p = Robolectric.buildActivity(PhotoDetail.class, photo).setup().get();
		assertEquals("现场图片", ((TextView) p.findViewById(R.id.tv_photo_desc)).getText().toString());

		assertTrue(row(a, 0, R.id.iv_video).performClick());
		Intent web = nextStarted(a);
		assertEquals(video, web.getStringExtra("url"));
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals(video, ((ShadowWebView) Shadow.extract(w.findViewById(R.id.webview))).getLastLoadedUrl());

		// Tells Robolectric's MediaPlayer that the voice URL is a 4000 ms clip with no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4000, 0));
		// The request count before playing, so the reload at the end can be told apart from
		// earlier requests.
		int asked = backend.requests().size();
		assertTrue(row(a, 0, R.id.button).performClick());
		// 2100 of 4000 ms is just past half, and the seek bar is expected at 50.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		SeekBar seek = a.findViewById(R.id.skbProgress);
		assertEquals(50, seek.getProgress());
		// MediaPlayer_play is static state in POQDConstant. It is expected true while the voice
		// plays and false after it ends.
		assertTrue(POQDConstant.MediaPlayer_play);
		// Two more seconds take playback past the clip's end, and the bar is expected back at 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, seek.getProgress());
		// At the end the replies are asked for again.
		waitFor(() -> backend.requests().size() > asked);
		assertEquals(false, POQDConstant.MediaPlayer_play);
		// The reload after playback asks for the first page.
		assertEquals("1", backend.lastRequest("reply").get("set"));
	}

	@Test
	public void aPullUpAfterAFailedLoadOnlySaysSo() {
		ZhiboListData live = live("lcid", "1", "lname", "发布会", "lcont", "现场");
		// Points the JVM's http proxy at port 1 so that the screen's requests fail to connect.
		System.setProperty("http.proxyPort", "1");
		// Built directly, with the live as the zhiboDetail extra, instead of through the main
		// screen, which would also need the network.
		ZhiboDetailActivity a = Robolectric.buildActivity(ZhiboDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZhiboDetailActivity.class).putExtra("zhiboDetail", live)).setup().get();
		// Pulls up after the failed first load. The test expects only a network error toast.
		pull(a, -list(a).getHeight() * 0.45f);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络连接错误"));
	}

	@Test
	public void aScrolledInReplyShowsItsOwnAvatarAndOnlyItsPictures() {
		ZhiboListData live = live("lcid", "1", "lname", "发布会", "lcont", "现场");
		assertEquals("插入数据成功", backend.post(POQDConstant.AddHostUrl,
				auth("hname", "李嘉宾", "hcont", "", "is_guests", "1", "himgurl", "http://live.example/pic/face.png")));
		// The first entry of the host list is taken to be the guest, the host added last.
		String guest = new Gson().fromJson(backend.post(POQDConstant.GetHostUrl, auth()), HostRoot.class).getData().get(0).getHid();
		String pic = "http://live.example/pic/a.png";
		// The older five: the guest's, with an avatar and one picture; the newer five: no avatar, four pictures.
		for (int i = 0; i < 10; i++) {
			Map<String, String> f = i < 5 ? auth("rcont", "嘉宾" + i, "rurl", pic)
					: auth("rcont", "记者" + i, "rurl", pic, "rurl1", pic, "rurl2", pic, "rurl3", pic);
			f.put("list_id", live.getLid());
			f.put("host_id", i < 5 ? guest : "1");
			assertEquals("插入直播回复数据成功", backend.post(POQDConstant.AddDetailZhiboUrl, f));
		}
		ZhiboDetailActivity a = open(10);
		// Row 0 is the newest reply, 记者9. Its avatar view is expected gone and all four picture
		// slots shown.
		assertEquals(View.GONE, row(a, 0, R.id.iv_userhead).getVisibility());
		assertEquals(View.VISIBLE, row(a, 0, R.id.iv_pic4).getVisibility());

		// Scrolled down, the rows that leave at the top come back for the guest's replies.
		ListView list = list(a);
		// Scrolls in quarter-height steps and idles after each, so the list lays out and rebinds
		// recycled rows before the loop checks again.
		while (list.getLastVisiblePosition() < 9) {
			list.scrollListBy(list.getHeight() / 4);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks only the guest rows, positions 5 to 9, that are on screen, because row() can
		// reach only visible rows.
		for (int p = Math.max(5, list.getFirstVisiblePosition()); p <= 9; p++) {
			assertEquals(View.VISIBLE, row(a, p, R.id.iv_userhead).getVisibility());
			assertEquals(View.VISIBLE, row(a, p, R.id.iv_pic).getVisibility());
			for (int id : new int[] { R.id.iv_pic2, R.id.iv_pic3, R.id.iv_pic4 })
				assertEquals(View.GONE, row(a, p, id).getVisibility());
		}
	}
}
