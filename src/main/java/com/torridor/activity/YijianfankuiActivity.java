/*
 * Sends a feedback form (title, contact details and content) to the WentiFankui endpoint, together
 * with the user, organization and token from the stored login. The login data is copied from
 * POQDConstant.USER_ACCESS when the activity object is created, so a login must have filled it
 * first. A reply code of "102" closes the screen; any other code shows the server's "message"
 * text.
 */
package com.torridor.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnolin.pojo.UserRoot;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class YijianfankuiActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private TextView title_textView;// 标题
	private Button btn_title_back, btn_add_zhibodetail, submit_yijian;
	private EditText name, lianxifangshi, yijian;
	/**
	 * A single FinalHttp instance is reused for every submit on this screen.
	 */
	private FinalHttp fh = new FinalHttp();
	/**
	 * Copies the static reference when the activity is created, so a later reassignment of
	 * USER_ACCESS is not seen here.
	 */
	private UserRoot userRoot = POQDConstant.USER_ACCESS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui);
		init();
		initListener();
	}

	/**
	 * 提交问题反馈内容
	 * 
	 * @param context
	 * @param name
	 * @param lianxifangshi
	 * @param yijian
	 */
	private void submitFankui(final Context context, String name,
			String lianxifangshi, String yijian) {
		AjaxParams params = new AjaxParams();
		params.put("qtitle", name);
		params.put("qtelephone", lianxifangshi);
		params.put("qcont", yijian);
		// 登录key
		params.put("u", userRoot.getData().getUser().toString());
		params.put("o", userRoot.getData().getOrganization().toString());
		params.put("t", userRoot.getData().getToken().toString());
		fh.post(POQDConstant.WentiFankui, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					// optString returns "" when "code" is absent, so the equals call cannot throw,
					// and a missing code falls into the error branch.
					String code = json.optString("code"); // 等于102为提交成功，否则显示返回的错误信息
					if (code.equals("102")) {
						Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT)
								.show();
						// 关闭页面
						YijianfankuiActivity.this.finish();
					} else {
						Log.i("直播",
								"直播组："
										+ userRoot.getData().getOrganization()
												.toString()
										+ "用户名："
										+ userRoot.getData().getUser()
												.toString());
						// Shows whatever "message" the server returned, or an empty toast if it
						// sent none.
						Toast.makeText(context, json.optString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initListener() {
		btn_title_back.setOnClickListener(this);
		submit_yijian.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		btn_title_back = findViewById(R.id.btn_title_back);
		btn_add_zhibodetail = findViewById(R.id.btn_add_zhibodetail);
		submit_yijian = findViewById(R.id.submit_yijian);
		title_textView = findViewById(R.id.title_textView);
		name = findViewById(R.id.name);
		lianxifangshi = findViewById(R.id.lianxifangshi);
		yijian = findViewById(R.id.yijian);
		// The title layout's add button has no use on this screen, so it is hidden.
		btn_add_zhibodetail.setVisibility(View.GONE);
		title_textView.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:// 返回
			finish();
			break;
		case R.id.submit_yijian:// 提交
			// All three inputs are trimmed before sending; empty values are not blocked here.
			submitFankui(this, name.getText().toString().trim(), lianxifangshi
					.getText().toString().trim(), yijian.getText().toString()
					.trim());
			break;

		default:
			break;
		}

	}

}
