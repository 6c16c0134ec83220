/*
 * Runs the add-host and edit-host screens end to end against the fake backend. Each test logs in,
 * seeds a host through the backend and opens the host list from the main screen. It then starts
 * the form from the intent the list fired, fills and submits it, and reads the host list back from
 * the backend to check what was saved.
 */
package com.torridor.activity;

import static com.torridor.activity.LiveFormsTest.answerGallery;
import static com.torridor.activity.LiveFormsTest.clickText;
import static com.torridor.activity.LiveFormsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.talnolin.pojo.HostData;
import com.talnolin.pojo.HostRoot;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8 add a host, J9 edit a host. */
public class HostFormsTest extends ScreenTestBase {

	private HostData firstHost() {
		// Reads the host list straight from the backend and takes its first entry, which the add
		// test expects to be the newest host.
		return new Gson().fromJson(backend.post(POQDConstant.GetHostUrl, auth()), HostRoot.class).getData().get(0);
	}

	/**
	 * Opens the main screen and, once its first list has come, its host list, until that shows its
	 * first row.
	 */
	static MainActivity openHosts(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview);
		View noData = main.findViewById(R.id.layout_mylistview_no_data);
		// The first list can come back empty, so either the no-data view or an adapter counts as
		// loaded.
		waitFor(() -> noData.getVisibility() == View.VISIBLE || list.getAdapter() != null);
		click(main, R.id.zhibo_user);
		waitFor(() -> list.getChildCount() > 1 && list.getAdapter().getItem(1) instanceof HostData);
		return main;
	}

	@Test
	public void aNewHostWithAFaceReachesTheHostList() throws Exception {
		Intent start = logIn("reporter8");
		// Seeds one host so the host list has a row for openHosts to wait for.
		backend.post(POQDConstant.AddHostUrl, auth("hname", "张嘉宾", "hcont", "评论员", "is_guests", "1"));
		MainActivity main = openHosts(start);
		TestGallery.install();
		Uri face = TestGallery.add(Files.createTempDirectory("gallery").toFile(), Color.YELLOW);
		click(main, R.id.add_zhibo);
		AddHostActivity add = Robolectric.buildActivity(AddHostActivity.class, nextStarted(main)).setup().get();
		assertEquals("添加记者", text(add, R.id.tv_title));
		// The blank host from AddHostActivity starts the form on guest.
		assertTrue(((RadioButton) add.findViewById(R.id.rb_host_guest)).isChecked());
		type(add, R.id.et_addhost_name, "李主持");
		type(add, R.id.et_addhost_desc, "晚间新闻");
		// Newsman must reach the server as role 2.
		add.findViewById(R.id.rb_host_newsman).performClick();
		click(add, R.id.iv_addhost_face);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_chose_pic_gallary).performClick();
		answerGallery(add, face);
		clickText(add, "提交");
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		// The request path shows that the add address was used, not the edit one.
		assertEquals("/api/v2.0/index.php?ac=host&dt=add", backend.lastRequest("host").get("path"));
		HostData host = firstHost();
		assertEquals("李主持", host.getHname());
		assertEquals("晚间新闻", host.getHcont());
		assertEquals("2", host.getIs_guests());
		assertTrue(host.getHimgurl().startsWith("http://live.example/upload/"));
	}

	@Test
	public void anEditedHostSavesItsRoleAndNameAndNeedsAName() {
		Intent start = logIn("reporter9");
		backend.post(POQDConstant.AddHostUrl, auth("hname", "张嘉宾", "hcont", "评论员", "is_guests", "1"));
		HostData host = firstHost();
		// openHosts waits for position 1 to hold a host, so row 1 below is the seeded one.
		MainActivity main = openHosts(start);
		((ListView) main.findViewById(R.id.listview)).getChildAt(1).findViewById(R.id.ll_edit).performClick();
		EditHostActivity edit = Robolectric.buildActivity(EditHostActivity.class, nextStarted(main)).setup().get();
		assertEquals("张嘉宾", text(edit, R.id.et_addhost_name));
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_host_guest)).isChecked());
		// A name of only spaces is trimmed to empty and refused with the incomplete-form toast.
		type(edit, R.id.et_addhost_name, " ");
		clickText(edit, "提交");
		assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.et_addhost_name, "张记者");
		edit.findViewById(R.id.rb_host_reporter).performClick();
		clickText(edit, "提交");
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		assertEquals("/api/v2.0/index.php?ac=host&dt=edit&id=" + host.getHid(), backend.lastRequest("host").get("path"));
		HostData saved = firstHost();
		assertEquals("张记者", saved.getHname());
		assertEquals("0", saved.getIs_guests());
		// The description, left untouched, keeps its seeded value.
		assertEquals("评论员", saved.getHcont());
	}
}
