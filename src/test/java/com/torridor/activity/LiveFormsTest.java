/*
 * Drives the add-live and edit-live forms against the test backend. Each test logs in, posts a
 * host (and usually a live) straight to the backend, opens the main screen, and reaches a form
 * through its add button or a row's edit control. After a submit, a test checks the intent the
 * form starts, the request the backend last recorded under "ilive25", and the stored live as read
 * back through the list or edit endpoints. The static helpers take any Activity, so they work for
 * the add form, the edit form and the main screen alike.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnolin.pojo.ZhiboEditDataForGame;
import com.talnolin.pojo.ZhiboEditRootForGame;
import com.talnolin.pojo.ZhiboListData;
import com.talnolin.pojo.ZhiboListRoot;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6 add a live, J7 edit a live. */
public class LiveFormsTest extends ScreenTestBase {

	/** Logs in with a host on file; answers the main screen's intent. */
	private Intent ready(String user) {
		Intent main = logIn(user);
		// This single host is what the host drop-down shows at row 0 and what the edit form fills
		// in once it has loaded.
		backend.post(POQDConstant.AddHostUrl, auth("hname", "王记者", "hcont", "体育", "is_guests", "0"));
		return main;
	}

	/** Opens the add form by the main screen's button, a live already listed there. */
	private AddZhiBoActivity openAdd(String user) {
		Intent start = ready(user);
		// A live is posted before the main screen opens so that openMain, which waits for the list
		// to hold more than one child, has a row to wait for.
		backend.post(POQDConstant.AddZhiboUrl, auth("lname", "预告"));
		MainActivity main = openMain(start);
		click(main, R.id.add_zhibo);
		// The form is built from the intent the button actually started, so it sees the same
		// extras it would get on a device.
		return Robolectric.buildActivity(AddZhiBoActivity.class, nextStarted(main)).setup().get();
	}

	/** Opens the main screen, once it has loaded the categories and its first row. */
	static MainActivity openMain(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Polls until both loads are done: the category root is set and a live row exists beside
		// the list's first child. Tests here read the first live from child 1.
		waitFor(() -> POQDConstant.SortRootAccess != null && list.getChildCount() > 1);
		return main;
	}

	/**
	 * Clicks the first view whose text matches. get(0) throws if nothing matches, and performClick
	 * returns false when the view has no click listener, so either case fails the test.
	 */
	static void clickText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).performClick());
	}

	/** Opens a drop-down by its button and taps row pos once the rows are there. */
	static void pick(Activity a, int button, int pos) {
		click(a, button);
		// The drop-down is the application's newest PopupWindow. Its rows are built after layout,
		// so the wait makes sure row pos exists before it is tapped; pos is a child index, which
		// matches the adapter position only while the list shows from its top.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() > pos);
		tapRow(list, list.getChildAt(pos));
	}

	/** Answers the gallery pick that the activity started with the picture uri. */
	static void answerGallery(Activity a, Uri uri) {
		// Must be called right after the click that started the pick, because it takes the next
		// started intent. It delivers RESULT_OK with the uri as the data, as a gallery would.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aFootballLiveWithTeamsAndACoverReachesTheBackend() throws Exception {
		Intent start = ready("reporter6");
		backend.post(POQDConstant.AddZhiboUrl, auth("lname", "预告"));
		MainActivity main = openMain(start);
		TestGallery.install();
		File dir = Files.createTempDirectory("gallery").toFile();
		// Two pictures of different colours, so the uploaded cover and the uploaded logo cannot be
		// mistaken for each other.
		Uri cover = TestGallery.add(dir, Color.GREEN), logo = TestGallery.add(dir, Color.BLUE);
		click(main, R.id.add_zhibo);
		AddZhiBoActivity add = Robolectric.buildActivity(AddZhiBoActivity.class, nextStarted(main)).setup().get();
		// Before any pick, the form shows its default category and keeps the team block hidden.
		assertEquals("大事件", text(add, R.id.sp_addzhibo_sort));
		assertEquals(View.GONE, add.findViewById(R.id.ll_show_team).getVisibility());
		// Row 1 of the category list shows the team block. The same pick later sends lcid "2"
		// (checked below), and the stored live's category name comes back as "足球".
		pick(add, R.id.bt_dropdown_sort, 1);
		assertEquals(View.VISIBLE, add.findViewById(R.id.ll_show_team).getVisibility());
		pick(add, R.id.sp_addzhibo_host, 0);
		assertEquals("王记者", text(add, R.id.sp_addzhibo_host));
		// With only a category and a host chosen, the submit is refused with a toast and nothing
		// is posted.
		clickText(add, "提交");
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

		type(add, R.id.et_addzhibo_title, "决赛");
		type(add, R.id.et_addzhibo_desc, "今晚八点");
		type(add, R.id.et_addzhibo_vediourl, "http://video.example/final");
		type(add, R.id.et_team1_name, "红队");
		type(add, R.id.et_team1_rate, "60");
		type(add, R.id.et_team1_score, "2");
		type(add, R.id.et_team2_name, "蓝队");
		type(add, R.id.et_team2_rate, "40");
		type(add, R.id.et_team2_score, "1");
		click(add, R.id.iv_addzhibo_face);
		// The cover goes through a chooser dialog whose gallery button starts the pick. The team
		// logo click below starts the pick directly, with no dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_chose_pic_gallary).performClick();
		answerGallery(add, cover);
		click(add, R.id.iv_team1_logo);
		answerGallery(add, logo);
		clickText(add, "提交");

		// On success the form starts the main screen with MyOrAllZhibo 1 and finishes itself.
		Intent back = nextStarted(add);
		assertEquals(1, back.getIntExtra("MyOrAllZhibo", -1));
		assertTrue(add.isFinishing());
		// The recorded request is a map of the posted fields, with its path under "path".
		Map<String, String> sent = backend.lastRequest("ilive25");
		assertEquals("/api/v2.0/index.php?ac=ilive25&dt=add", sent.get("path"));
		assertEquals("2", sent.get("lcid"));
		assertEquals("http://video.example/final", sent.get("vediourl"));
		assertEquals("红队", sent.get("footname1"));
		assertEquals("1", sent.get("score2"));
		// logo1 already holds an address in the backend's upload folder, so the logo was uploaded
		// before the live itself was posted.
		assertTrue(sent.get("logo1").startsWith("http://live.example/upload/"));
		// The cover address is fetched and compared byte for byte with the gallery file, which
		// shows the picture was uploaded unchanged.
		try (InputStream in = new URL(sent.get("limg")).openStream()) {
			assertTrue(Arrays.equals(Files.readAllBytes(TestGallery.file(cover).toPath()), in.readAllBytes()));
		}
		// The newest live comes first: "决赛" is at index 0 although "预告" was posted earlier.
		ZhiboListData live = new Gson().fromJson(backend.post(POQDConstant.MyZhiboListUrl, auth()), ZhiboListRoot.class).getData().get(0);
		assertEquals("决赛", live.getLname());
		assertEquals("足球", live.getCname());
		assertEquals(sent.get("limg"), live.getLimg());
		// Reopening the main screen with the intent the form returned lists the new live as the
		// first row.
		ListView list = (ListView) openMain(back).findViewById(R.id.listview);
		assertEquals("决赛", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText());
	}

	@Test
	public void aFootballLiveWithoutTheAwayScoreIsNotPosted() {
		AddZhiBoActivity add = openAdd("reporter8");
		pick(add, R.id.bt_dropdown_sort, 1);
		pick(add, R.id.sp_addzhibo_host, 0);
		type(add, R.id.et_addzhibo_title, "决赛");
		type(add, R.id.et_addzhibo_desc, "今晚八点");
		type(add, R.id.et_team1_name, "红队");
		type(add, R.id.et_team1_score, "2");
		type(add, R.id.et_team2_name, "蓝队");
		// An empty away score gets the same refusal toast as the empty form in the first test.
		clickText(add, "提交");
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEditedLiveKeepsItsTeamsAndSavesTheTitle() {
		Intent start = ready("reporter7");
		// Posted with lcid "2" and both teams, so the edit form opens as a football edit with team
		// fields to fill.
		backend.post(POQDConstant.AddZhiboUrl, auth("lcid", "2", "lname", "半决赛", "host_id", "1", "subtitle", "半决赛", "lcont", "下午",
				"footname1", "红队", "support1", "55", "score1", "0", "footname2", "蓝队", "support2", "45", "score2", "3"));
		ZhiboListData live = new Gson().fromJson(backend.post(POQDConstant.MyZhiboListUrl, auth()), ZhiboListRoot.class).getData().get(0);
		MainActivity main = openMain(start);
		((ListView) main.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.ll_edit).performClick();
		EditZhiBoActivity edit = Robolectric.buildActivity(EditZhiBoActivity.class, nextStarted(main)).setup().get();
		// The edit form fills its fields after the screen is built. The wait covers the last team
		// field and the host label, which may arrive separately.
		waitFor(() -> text(edit, R.id.et_team2_name).equals("蓝队") && text(edit, R.id.sp_addzhibo_host).equals("王记者"));
		assertEquals("编辑直播", text(edit, R.id.tv_title));
		assertEquals("半决赛", text(edit, R.id.et_addzhibo_title));
		assertEquals("3", text(edit, R.id.et_team2_score));

		type(edit, R.id.et_addzhibo_title, "决赛");
		type(edit, R.id.et_team1_score, "1");
		clickText(edit, "提交");
		// Editing also returns to the main screen with MyOrAllZhibo 1 and confirms with a toast.
		assertEquals(1, nextStarted(edit).getIntExtra("MyOrAllZhibo", -1));
		assertEquals("修改数据成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> sent = backend.lastRequest("ilive25");
		// The edit path ends with the live's lid, taken from the list reply read before the edit.
		assertEquals("/api/v2.0/index.php?ac=ilive25&dt=edit&id=" + live.getLid(), sent.get("path"));
		ZhiboEditDataForGame saved = new Gson().fromJson(backend.post(POQDConstant.EditZhiboUrl + live.getLid(), auth()),
				ZhiboEditRootForGame.class).getData();
		assertEquals("决赛", saved.getLname());
		// The Oldfid1 the form sent equals the stored home team's fid, so the edit changed that
		// team record and did not add a new one.
		assertEquals(sent.get("Oldfid1"), saved.getTeam0().getFid());
		assertEquals("1", saved.getTeam0().getScore());
		assertEquals("蓝队", saved.getTeam1().getLname());
	}

	@Test
	public void aVolumeKeyKeepsTheAddFormOpenAndBackClosesIt() {
		AddZhiBoActivity add = openAdd("reporter9");
		type(add, R.id.et_addzhibo_title, "决赛");
		View window = add.getWindow().getDecorView();
		// Each key gets a down and an up event. After volume-up the form must still be open; after
		// back it must be finishing, even though a title was typed.
		for (int key : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BACK }) {
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			assertEquals(key == KeyEvent.KEYCODE_BACK, add.isFinishing());
		}
	}

	@Test
	public void aFootballEditWhoseLiveIsGoneFailsAndTheFormStays() {
		Intent start = ready("reporter10");
		backend.post(POQDConstant.AddZhiboUrl, auth("lcid", "2", "lname", "半决赛", "host_id", "1", "lcont", "下午",
				"footname1", "红队", "score1", "0", "footname2", "蓝队", "score2", "3"));
		ZhiboListData live = new Gson().fromJson(backend.post(POQDConstant.MyZhiboListUrl, auth()), ZhiboListRoot.class).getData().get(0);
		MainActivity main = openMain(start);
		((ListView) main.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.ll_edit).performClick();
		// The form's intent is taken before the delete, so the form is built only after the live
		// is gone.
		Intent intent = nextStarted(main);
		// Deleted elsewhere before the edit form loads it: the form gets no teams from the backend.
		backend.post(POQDConstant.DeletZhiboUrl, auth("lid", live.getLid()));
		EditZhiBoActivity edit = Robolectric.buildActivity(EditZhiBoActivity.class, intent).setup().get();
		// Right after setup, the newest dialog is the form's loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing() && text(edit, R.id.sp_addzhibo_host).equals("王记者"));
		// The backend sent no teams, so the home team name stays empty.
		assertEquals("", text(edit, R.id.et_team1_name));
		// The teams are typed by hand so the submit passes the form's completeness check and
		// reaches the backend.
		type(edit, R.id.et_team1_name, "红队");
		type(edit, R.id.et_team1_score, "1");
		type(edit, R.id.et_team2_name, "蓝队");
		type(edit, R.id.et_team2_score, "3");
		clickText(edit, "提交");
		waitForToast("上传失败");
		// After the failure toast the form stays open, keeping what was typed.
		assertFalse(edit.isFinishing());
	}
}
