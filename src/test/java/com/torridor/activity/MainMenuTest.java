/*
 * Tests the entries reached from the main screen's side menu and title bar: the settings panel
 * with feedback, about us and log out, a web page screen with its navigation and share buttons,
 * sharing one live row, and picking an avatar. open() checks that the expected screen was started
 * and builds it from that intent. assertOnScreen idles the main looper first so pending layout is
 * applied before positions are measured.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class MainMenuTest extends ScreenTestBase {

	private MainActivity openMain() {
		return Robolectric.buildActivity(MainActivity.class, logIn("reporter")).setup().get();
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = nextStarted(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The view is shown and lies wholly inside the screen, not pushed off by the empty list's placeholder. */
	private static void assertOnScreen(Activity a, int id) {
		// Runs queued layout and visibility changes before anything is measured.
		shadowOf(Looper.getMainLooper()).idle();
		View view = a.findViewById(id);
		Rect seen = new Rect();
		// getGlobalVisibleRect is false when the view is wholly clipped, and the equal heights
		// show that no part of it is cut off.
		assertTrue(view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
	}

	@Test
	public void feedbackIsSentOrRefusedWithTheServersMessage() {
		MainActivity main = openMain();
		// The empty placeholder is what could push the settings views off screen, so it is waited
		// for first.
		waitFor(() -> main.findViewById(R.id.layout_mylistview_no_data).isShown());
		click(main, R.id.setting);
		assertOnScreen(main, R.id.exit_system);
		click(main, R.id.my_zhibo);
		waitFor(() -> main.findViewById(R.id.layout_mylistview_no_data).isShown());
		// Switching to my lives hides the settings panel.
		assertFalse(main.findViewById(R.id.setting_yin).isShown());
		click(main, R.id.setting);
		click(main, R.id.setting_fankui_layout);
		YijianfankuiActivity feedback = open(main, YijianfankuiActivity.class);
		type(feedback, R.id.name, "标题");
		type(feedback, R.id.yijian, "内容");
		// Title and content alone are refused with a toast; once the contact field is filled, the
		// feedback is sent and the screen finishes.
		click(feedback, R.id.submit_yijian);
		waitForToast("请填写完整的反馈信息");
		type(feedback, R.id.lianxifangshi, "13800000000");
		click(feedback, R.id.submit_yijian);
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		assertEquals("13800000000", backend.lastRequest("question").get("qtelephone"));
	}

	@Test
	public void aboutUsLoadsItsPageAndLogOutReturnsToLogin() {
		MainActivity main = openMain();
		click(main, R.id.setting);
		click(main, R.id.setting_guanyu_layout);
		AboutUsActivity about = open(main, AboutUsActivity.class);
		WebView page = (WebView) about.findViewById(R.id.aboutus_webview);
		assertEquals(POQDConstant.AboutUsUrl, shadowOf(page).getLastLoadedUrl());
		// Log out is clicked on the main screen while the about page is open. It still starts the
		// login screen and finishes the main screen.
		click(main, R.id.exit_system);
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void liveChinaShowsThePageWithItsButtonsAndShares() {
		MainActivity main = openMain();
		// toggleMenu takes null as its view.
		main.toggleMenu(null);
		click(main, R.id.log);
		assertOnScreen(main, R.id.activity_subscribe_webview_bottom_refresh);
		WebView page = (WebView) main.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(page);
		assertEquals(POQDConstant.LiveChinaUrl, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.webview_layout).getVisibility());
		// Returning true means the client loads the link itself into the same WebView, as the last
		// loaded url shows.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://live.example/index.php?ac=reply&reply=1"));
		assertEquals("http://live.example/index.php?ac=reply&reply=1", shadow.getLastLoadedUrl());
		// Two history entries give back and forward somewhere to go; each bottom button must then
		// call its method exactly once.
		shadow.pushEntryToHistory(POQDConstant.LiveChinaUrl);
		shadow.pushEntryToHistory("http://live.example/index.php?ac=reply&reply=1");
		click(main, R.id.activity_subscribe_webview_bottom_back);
		click(main, R.id.activity_subscribe_webview_bottom_next);
		click(main, R.id.activity_subscribe_webview_bottom_refresh);
		assertEquals(Arrays.asList(1, 1, 1),
				Arrays.asList(shadow.getGoBackInvocations(), shadow.getGoForwardInvocations(), shadow.getReloadInvocations()));

		click(main, R.id.share);
		// The share dialog offers four items; item 1 carries the fixed share message together with
		// the page's url.
		CharSequence[] platforms = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals(4, platforms.length);
		assertTrue(platforms[1].toString().contains("来看看各地直播记者精彩的现场报道。"));
		assertTrue(platforms[1].toString().contains(POQDConstant.LiveChinaUrl));

		// A finger on the title bar's menu button opens the side menu, not the share panel.
		int[] at = new int[2];
		((View) main.findViewById(R.id.tv_main_title).getParent()).getLocationInWindow(at);
		// The tap lands 10 px inside the title bar's corner, where the menu button is, and opens
		// the side menu (scroll offset 0).
		tap(main.getWindow().getDecorView(), at[0] + 10, at[1] + 10);
		assertEquals(0, main.findViewById(R.id.id_menu).getScrollX());
	}

	@Test
	public void aLiveRowSharesItsLinkAndTitle() {
		Intent intent = logIn("reporter");
		Map<String, String> form = auth("lname", "决赛", "lcont", "现场");
		backend.post(POQDConstant.AddZhiboUrl, form);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(1).findViewById(R.id.ll_share).performClick();
		String weixin = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString();
		// With a single live posted, the regex picks out its lid from the list reply.
		String lid = backend.post(POQDConstant.MyZhiboListUrl, form).replaceAll(".*\"lid\":\"(\\w+)\".*", "$1");
		// Item 1 of a row's share text is the title, the description and SHAREURL followed by the
		// lid, separated by newlines.
		assertTrue(weixin, weixin.contains("决赛\n现场\n" + POQDConstant.SHAREURL + lid));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedAvatarIsShownRoundAndSaved() throws Exception {
		TestGallery.install();
		MainActivity main = openMain();
		Uri picture = TestGallery.add(main.getCacheDir(), Color.BLUE);
		click(main, R.id.photo);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.photo)).getDrawable()).getBitmap();
		// The centre is the picked blue while the corner is transparent, which shows the avatar
		// was cut round.
		assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
		// Exactly one PNG is written to external storage.
		File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png"));
		assertNotNull(saved);
		assertEquals(1, saved.length);
	}
}
