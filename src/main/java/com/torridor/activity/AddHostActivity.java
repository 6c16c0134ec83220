/*
 * Reuses EditHostActivity by planting a blank host in its own intent before the parent's onCreate
 * reads it. It then overrides commit to check the form, post the fields with the logged-in user's
 * credentials and report the result by toast.
 */
package com.torridor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talnolin.pojo.HostData;
import com.talnolin.pojo.UserRoot;

import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Adds a host: the edit screen's form, face picture chooser and wait dialog, started from a blank
 * host (a guest, no picture), posting to the add address instead.
 */
public class AddHostActivity extends EditHostActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HostData blank = new HostData();
		blank.setIs_guests("1");
		blank.setHimgurl("");
		// This must come before super.onCreate, which reads the "editHost" extra; the title is set
		// after it because the views exist only then.
		getIntent().putExtra("editHost", blank);
		super.onCreate(savedInstanceState);
		tv_title.setText("添加记者");
	}

	@Override
	public void commit(View v) {
		String hostName = et_addhost_name.getText().toString().trim();
		String desc = et_addhost_desc.getText().toString();
		// Only the name is trimmed, so a name of only spaces is refused while a description of
		// only spaces is posted.
		if (hostName.equals("") || desc.equals("")) {
			Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			return;
		}
		int checked = rg_chose_host_sort.getCheckedRadioButtonId();
		UserRoot userRoot = POQDConstant.USER_ACCESS;
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		params.put("hname", hostName);
		params.put("hcont", desc);
		// Reporter sends 0, newsman sends 2, and any other choice, including guest, sends 1.
		params.put("is_guests", checked == R.id.rb_host_reporter ? "0" : checked == R.id.rb_host_newsman ? "2" : "1");
		if (faceFile != null) {
			try {
				params.put("himgurl", faceFile);
			} catch (FileNotFoundException e) {
				// An unreadable face file is dropped, and the host is posted without a picture.
				e.printStackTrace();
			}
		}
		fh.post(POQDConstant.AddHostUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				showSubmit_select_dialog(AddHostActivity.this);
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				alertDialog.dismiss();
				// Success is judged by a marker phrase in the reply text, not by a status code.
				if (t.contains("插入数据成功")) {
					Toast.makeText(AddHostActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AddHostActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				alertDialog.dismiss();
				Toast.makeText(AddHostActivity.this, "很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
