/*
 * Tests the main screen's list in its three views (my lives, all lives, hosts), together with
 * paging, pull-to-refresh, the row swipe actions, the empty placeholder and failed loads. Data is
 * posted to the backend before the screen opens. Because the list fills asynchronously, every
 * check first waits on rows(), the count of the wrapped adapter without the header and footer.
 * row() lays the list out at a fixed size so the wanted row exists as a child before it is read.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.socks.zlistview.ListViewAdapter;
import com.talnolin.pojo.HostData;
import com.talnolin.pojo.ZhiboListData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ScreenTestBase {

	private void addLives(int count) {
		for (int i = 1; i <= count; i++) {
			// Live i is named "live"+i. The list shows the newest first, so with two lives "live2"
			// is row 1.
			backend.post(POQDConstant.AddZhiboUrl, auth("lcid", "1", "lname", "live" + i, "lcont", "text" + i));
		}
	}

	private MainActivity open(Intent main) {
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	private static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.listview);
	}

	/** The rows the list's adapter holds, its header and footer left out. */
	private static int rows(MainActivity main) {
		ListView list = list(main);
		// Gives -1 while no adapter is set, so a wait on the count keeps polling instead of
		// throwing. The cast relies on the list having header or footer views.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(MainActivity main, int position) {
		ListView list = list(main);
		// A fixed 480 by 4000 layout makes enough rows into children. position is an adapter
		// position that counts the header, so row 1 is the first live; it becomes a child index by
		// subtracting the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void listsMyLivesAllLivesAndHostsAndOpensALive() {
		Intent intent = logIn("reporter");
		addLives(2);
		Map<String, String> other = new HashMap<>();
		register("other1", "secret1");
		other.put("u", "other1");
		other.put("m", "secret1");
		// The second user logs in by posting straight to the backend. The regex keeps the token
		// value from the reply; if nothing matches, replaceAll returns the whole reply unchanged.
		String token = backend.post(POQDConstant.LoginUrl, other).replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
		other.put("t", token);
		other.put("o", "1");
		other.put("lname", "theirs");
		// This live belongs to the other user, so it appears among all lives (3 rows) but never
		// among this user's lives (2 rows).
		backend.post(POQDConstant.AddZhiboUrl, other);
		backend.post(POQDConstant.AddHostUrl, auth("hname", "host1", "hcont", "desc", "is_guests", "2"));

		MainActivity main = open(intent);
		waitFor(() -> rows(main) == 2);
		assertEquals("live2", ((TextView) row(main, 1).findViewById(R.id.title)).getText());
		assertEquals(View.VISIBLE, main.findViewById(R.id.zhibo_list).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.zhibo_reply).getVisibility());
		View menu = main.findViewById(R.id.id_menu);
		// The side menu starts with a positive scroll offset, and toggleMenu brings it to 0.
		assertTrue(menu.getScrollX() > 0);
		main.toggleMenu(menu);
		waitFor(() -> menu.getScrollX() == 0);
		click(main, R.id.zhibo_list);
		waitFor(() -> rows(main) == 3);
		click(main, R.id.zhibo_user);
		waitFor(() -> rows(main) == 1);
		assertEquals("记者", ((TextView) row(main, 1).findViewById(R.id.tv_hint)).getText());

		click(main, R.id.my_zhibo);
		waitFor(() -> rows(main) == 2);
		// Row 2 is the older "live1". Tapping it opens the detail screen with the live as the
		// "zhiboDetail" extra and stores its title under "Title".
		tapRow(list(main), row(main, 2));
		Intent detail = nextStarted(main);
		assertEquals(ZhiboDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("live1", ((ZhiboListData) detail.getSerializableExtra("zhiboDetail")).getLname());
		assertEquals("live1", main.getLoginBaseData("Title"));

		// Add and edit live reopen all lives with MyOrAllZhibo 0.
		MainActivity all = open(new Intent(intent).putExtra("MyOrAllZhibo", 0));
		// With MyOrAllZhibo 0 the screen opens straight on all three lives and shows the all-lives
		// title.
		waitFor(() -> rows(all) == 3);
		assertEquals("直播列表", ((TextView) all.findViewById(R.id.tv_main_title)).getText());
	}

	@Test
	public void anEmptyListShowsThePlaceholderAndATapAsksAgain() {
		MainActivity main = open(logIn("reporter"));
		View noData = main.findViewById(R.id.layout_mylistview_no_data);
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		// The request count is taken first, so the growth checked below can only come from the tap
		// on the placeholder.
		int asked = backend.requests().size();
		// A live added while the placeholder shows appears only after the tap asks the backend
		// again.
		addLives(1);
		noData.performClick();
		waitFor(() -> rows(main) == 1);
		assertTrue(backend.requests().size() > asked);
		assertEquals(View.GONE, noData.getVisibility());
	}

	@Test
	public void pagesLoadMoreAndRefreshFromTheFirstPage() {
		Intent intent = logIn("reporter");
		addLives(12);
		MainActivity main = open(intent);
		// A page holds 10 rows, so the first load shows 10 of the 12 lives.
		waitFor(() -> rows(main) == 10);
		ListView list = list(main);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The last adapter item is the footer; clicking it asks for page "2" and appends the rest.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> rows(main) == 12);
		assertEquals("2", backend.lastRequest("ilive25").get("set"));
		// The list is newest first: page 1 holds live12 down to live3, and page 2 adds live2 at
		// index 10, then live1.
		assertEquals("live2", ((ListViewAdapter) adapter.getWrappedAdapter()).getZhiboListRoot().getData().get(10).getLname());

		long now = SystemClock.uptimeMillis();
		// A drag down from y 10 to y 500 starting at the top pulls to refresh, which reloads page
		// "1" and drops the list back to 10 rows.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
		waitFor(() -> rows(main) == 10);
		assertEquals("1", backend.lastRequest("ilive25").get("set"));
	}

	@Test
	public void aLiveRowHidesShowsDeletesAndEdits() {
		Intent intent = logIn("reporter");
		addLives(2);
		MainActivity main = open(intent);
		waitFor(() -> rows(main) == 2);
		// The first tap on ll_hint sends is_lock "1", turns the row's label to "显示" and shows its
		// tv_hint. A second tap sends "0".
		row(main, 1).findViewById(R.id.ll_hint).performClick();
		waitForToast("隐藏成功");
		assertEquals("1", backend.lastRequest("ilive25").get("is_lock"));
		assertEquals("显示", ((TextView) row(main, 1).findViewById(R.id.tv_swipe_hint)).getText());
		assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.tv_hint).getVisibility());
		row(main, 1).findViewById(R.id.ll_hint).performClick();
		waitForToast("显示成功");
		assertEquals("0", backend.lastRequest("ilive25").get("is_lock"));

		row(main, 1).findViewById(R.id.ll_edit).performClick();
		Intent edit = nextStarted(main);
		assertEquals(EditZhiBoActivity.class.getName(), edit.getComponent().getClassName());
		// The edit control passes the row's live under "editZhibo".
		assertEquals("live2", ((ZhiboListData) edit.getSerializableExtra("editZhibo")).getLname());

		row(main, 1).findViewById(R.id.ll_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The delete goes through after the confirm dialog's OK, and then the list and the backend
		// both lose "live2".
		confirm.getWindow().findViewById(R.id.dialog_btn_ok).performClick();
		waitForToast("删除成功");
		assertEquals(1, rows(main));
		assertEquals("live1", ((TextView) row(main, 1).findViewById(R.id.title)).getText());
		assertFalse(backend.post(POQDConstant.MyZhiboListUrl, auth()).contains("live2"));
	}

	@Test
	public void aHostRowDeletesAndEdits() {
		Intent intent = logIn("reporter");
		for (String name : new String[] { "host1", "host2" }) {
			backend.post(POQDConstant.AddHostUrl, auth("hname", name, "hcont", "desc", "is_guests", "1"));
		}
		MainActivity main = HostFormsTest.openHosts(intent);
		assertEquals(2, rows(main));
		row(main, 1).findViewById(R.id.ll_edit).performClick();
		Intent edit = nextStarted(main);
		assertEquals(EditHostActivity.class.getName(), edit.getComponent().getClassName());
		// Hosts are newest first too, so row 1 is "host2", passed under "editHost".
		assertEquals("host2", ((HostData) edit.getSerializableExtra("editHost")).getHname());

		row(main, 1).findViewById(R.id.ll_delete).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_btn_ok).performClick();
		waitForToast("删除成功");
		assertEquals(1, rows(main));
		assertFalse(backend.post(POQDConstant.GetHostUrl, auth()).contains("host2"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutASavedLoginTheLoginScreenOpens() {
		// Built without the intent logIn returns, the main screen finishes at once and starts the
		// login screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void aFailedListOrHostListClosesItsLoadingDialog() {
		MainActivity main = open(logIn("reporter"));
		// The first load of my lives finishes, showing the placeholder, before the network is cut.
		waitFor(() -> main.findViewById(R.id.layout_mylistview_no_data).isShown());
		// The backend out of reach: the app's requests reach no server.
		System.setProperty("http.proxyPort", "1");
		for (int entry : new int[] { R.id.zhibo_list, R.id.zhibo_user }) {
			click(main, entry);
			// The loading dialog is already showing when click returns. It must close on failure,
			// followed by a toast starting "网络连接错误".
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			waitFor(() -> !loading.isShowing());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接错误"));
		}
	}
}
