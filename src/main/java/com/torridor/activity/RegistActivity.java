/*
 * Registers a new account by posting the form fields to RegisUrl and turning the server's numeric
 * reply code into a toast. The view fields are filled by afinal's @ViewInject and must be non-null
 * after setContentView, since listeners are attached right away. The register button checks only
 * that both passwords match before posting. When the username loses focus, it is checked both by
 * the server and by a local pattern. When the mail field loses focus, its format is checked
 * locally.
 */
package com.torridor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends SwipeBackActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	@ViewInject(id = R.id.regist_back)
	ImageView regist_back;
	@ViewInject(id = R.id.regist_username)
	EditText regist_username;
	@ViewInject(id = R.id.regist_nicheng)
	EditText regist_nicheng;
	@ViewInject(id = R.id.regist_mail)
	EditText regist_mail;
	@ViewInject(id = R.id.regist_password)
	EditText regist_password;
	@ViewInject(id = R.id.regist_password_confirm)
	EditText regist_password_confirm;
	@ViewInject(id = R.id.btn_regist_new)
	Button btn_regist_new;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		regist_back.setOnClickListener(this);
		btn_regist_new.setOnClickListener(this);
		regist_username.setOnFocusChangeListener(this);
		regist_mail.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		// These are two separate ifs, so each click is tested against both buttons.
		if (view == regist_back) {
			this.finish();
		}
		if (view == btn_regist_new) {
			// Only equality is checked here; length rules come back from the server as code 419.
			if (regist_password.getText().toString()
					.equals(regist_password_confirm.getText().toString())) {
				regist(regist_username.getText().toString(), regist_nicheng
						.getText().toString(), regist_mail.getText()
						.toString(), regist_password.getText().toString());
			} else {
				toast("两次输入的密码不一致");
			}
		}
	}

	// account: 帐号 nickname: 昵称 email: 邮箱 password: 密码
	public void regist(String account, String nickname, String email,
			String password) {

		AjaxParams params = new AjaxParams();
		// Line breaks are removed from the username, nickname and email before sending, but not
		// from the password.
		params.put(
				"Username",
				account.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put(
				"Nickname",
				nickname.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put(
				"mail",
				email.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put("Password", password);
		FinalHttp finalhttp = new FinalHttp();
		finalhttp.post(POQDConstant.RegisUrl, params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						toast("请求失败");
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							// A missing or non-numeric "code" makes parseInt throw, and the catch
							// below reports "请求失败". Any code not listed in the switch shows
							// nothing.
							int code = Integer.parseInt(jsonObject
									.optString("code")); // 等于110为注册成功，其余为各类错误
							switch (code) {
							// Only 110 closes the screen; every other listed code leaves the form
							// open for correction.
							case 110:
								toast("注册成功");
								RegistActivity.this.finish();
								break;
							case 413:
								toast("请输入账号");
								break;
							case 417:
								toast("账号长度为 4-16 字符");
								break;

							case 418:
								toast("账号只能由汉字，数字，字母，下划线组成");
								break;
							case 419:
								toast("密码长度为6-16个字符");
								break;
							case 420:
								toast("昵称长度为 4-20 字符");
								break;
							case 422:
								toast("账号已存在");
								break;
							case 42:
								toast("请输入正确的邮箱");
								break;

							}
						} catch (Exception e) {
							e.printStackTrace();
							toast("请求失败");
						}
					}
				});
	}

	/**
	 * Uses the application context, so the success toast still shows after the activity finishes.
	 */
	public void toast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// 用户名
		if (view.getId() == R.id.regist_username) {
			if (!hasFocus) {
				// 查看用户名是否存在
				AjaxParams params = new AjaxParams();
				// The server check runs asynchronously and independently of the local pattern
				// check below, so both may show a toast.
				params.put("use", regist_username.getText().toString());
				FinalHttp fp = new FinalHttp();
				fp.post(POQDConstant.RegistNameUrl, params,
						new AjaxCallBack<String>() {
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									JSONObject jsonObject = new JSONObject(t);
									String code = jsonObject.optString("code"); // 等于422为账号已存在
									if ("422".equals(code)) {
										toast("账号已存在");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				String strPattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]{4,16}$";

				Pattern p = Pattern.compile(strPattern);
				Matcher m = p.matcher(regist_username.getText().toString());
				if (!m.matches()) {
					Toast.makeText(this, "账号只能由汉字，数字，字母，下划线组成,4-16位",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
		if (view.getId() == R.id.regist_mail && !hasFocus) {
			// 校验邮箱格式
			String strPattern = "[\\w]+@[\\w]+.[\\w]+";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(regist_mail.getText().toString());
			if (!m.matches()) {
				Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			} else {
				if (regist_mail.getText().toString().length() < 5) {
					Toast.makeText(this, "邮箱格式最少5个字", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		switch (view.getId()) {
		case R.id.regist_password:

			break;
		default:
			break;
		}
	}
}
