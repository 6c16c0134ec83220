/*
 * Handles sign-in. Login reads the trimmed fields, validate checks them, and HttpLogin posts them
 * and parses the reply into a UserRoot. On code 100 that UserRoot is stored in
 * POQDConstant.USER_ACCESS, the raw JSON is saved through setLoginBaseData, and goHome opens
 * MainActivity. HttpRegist follows the same flow for sign-up. Both requests rely on
 * showSubmit_select_dialog being called first, since their callbacks dismiss the alertDialog it
 * creates.
 */
package com.torridor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnolin.pojo.UserRoot;
import com.talnolin.utils.ActivityManager;
import com.talnolin.utils.HttpUtil;
import com.talnolin.view.ProgressWheel;

import java.util.Timer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity {
	@ViewInject(id = R.id.et_login_username)
	EditText et_login_username;
	@ViewInject(id = R.id.et_login_password)
	EditText et_login_password;

	/**
	 * The click attributes route these buttons to the Regist and Login methods.
	 */
	@ViewInject(id = R.id.btn_regist, click = "Regist")
	Button btn_regist;
	@ViewInject(id = R.id.btn_login, click = "Login")
	Button btn_login;
	@ViewInject(id = R.id.tv_app_mininame)
	TextView tv_app_mininame;

	String username = "";
	String password = "";
	static UserRoot userRoot;
	static FinalHttp fh = new FinalHttp();
	HttpUtil httpUtil;
	AlertDialog alertDialog;
	ProgressWheel progressWheel;
	static Timer animationDrawableTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		ActivityManager.getInstance().addActivity(this);
		Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/STXINGKA.TTF");
		tv_app_mininame.setText("SLOGAN");
		// Moves the cursor to the end of any text already in the username field.
		Editable editable = et_login_username.getText(); // 得到内容editText内容
		Selection.setSelection(editable, editable.length()); // 把光标移动上去

	}

	public void Login(View v) {

		username = et_login_username.getText().toString().trim();
		password = et_login_password.getText().toString().trim();
		// 输入合法化判断
		validate(username, password);

	}

	/**
	 * The username is checked first, so when both fields are empty only the empty-username message
	 * appears.
	 */
	private void validate(String username, String password) {
		if ((!username.equals("")) && (!password.equals(""))) {

			HttpLogin(this, username, password);

		} else if (username.equals("")) {
			Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();

		} else if (password.equals("")) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();

		}

	}

	public void Regist(View v) {
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
	}

	private void goHome() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the login screen from the back stack, so back from the main screen
		// does not return here.
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * 连接网络判断用户是否合法的方法
	 */
	public void HttpLogin(final Context context, String username,
			String password) {
		AjaxParams params = new AjaxParams();
		// Line breaks are removed before sending. HttpRegist applies the same rewriting to each of
		// its fields.
		params.put("u",
				username.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put("m",
				password.replaceAll("\n", "")
						.replaceAll("\r", ""));
		// The dialog must exist before the post, because both callbacks call
		// alertDialog.dismiss().
		showSubmit_select_dialog(this);
		fh.post(POQDConstant.LoginUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				alertDialog.dismiss();
				Gson gson = new Gson();
				try {
					// A reply that fails to parse, or a null result, ends in the catch block and
					// shows the same message as a wrong password.
					userRoot = gson.fromJson(t.toString(), UserRoot.class);
						// Only code 100 means success; only then is the user stored globally and
						// saved. A non-100 code and a response that fails to parse show the same message.
						if (userRoot.getCode() == 100) {
						POQDConstant.USER_ACCESS = userRoot;
						setLoginBaseData("userRoot", t.toString());
						goHome();
					} else {
						Toast.makeText(LoginActivity.this, "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "用户名或密码错误",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				alertDialog.dismiss();
				// The failure message has the library's error text appended to it.
				Toast.makeText(context.getApplicationContext(),
						"请先登录" + strMsg, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 连接网络注册的方法
	 */
	public void HttpRegist(final Context context, String Username,
			String Nickname, String mail, String Password) {
		AjaxParams params = new AjaxParams();
		params.put("Username",
				Username.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put("Nickname",
				Nickname.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put("mail",
				mail.replaceAll("\n", "")
						.replaceAll("\r", ""));
		params.put("Password",
				Password.replaceAll("\n", "")
						.replaceAll("\r", ""));
		// The rewritten fields are posted, and the reply goes through the same parse and code-100
		// check as in HttpLogin.
		showSubmit_select_dialog(this);
		fh.post(POQDConstant.RegisUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				alertDialog.dismiss();
				Gson gson = new Gson();
				try {
					userRoot = gson.fromJson(t.toString(), UserRoot.class);
					// Unlike HttpLogin, USER_ACCESS is replaced before the code is checked, so a
					// rejected sign-up still overwrites it, and the JSON is never saved.
					POQDConstant.USER_ACCESS = userRoot;
					if (userRoot.getCode() == 100) {
						goHome();
					} else {
						Toast.makeText(LoginActivity.this, "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "用户名或密码错误",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				alertDialog.dismiss();
				Toast.makeText(context.getApplicationContext(),
						"请先登录" + strMsg, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Posts the credentials from the given UserRoot to the list URL. The reply is only logged and
	 * failures are ignored, and userRoot.getData() must be non-null.
	 */
	public void HttpLoginGetList(UserRoot userRoot) {
		AjaxParams params = new AjaxParams();
		params.put("u", userRoot.getData().getUser());
		params.put("o", userRoot.getData().getOrganization());
		params.put("t", userRoot.getData().getToken());
		fh.post(POQDConstant.ZhiboListUrl, params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						Log.i("wan", "登陆返回的json数据是---->" + t.toString());
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
					}

				});
	}

	/**
	 * Neither the back key nor a touch outside closes this dialog, so only the request callbacks
	 * can dismiss it.
	 */
	public void showSubmit_select_dialog(Context context) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.submit_select_dialog);
		progressWheel = window.findViewById(R.id.progressBar);
		progressWheel.resetCount();
		progressWheel.setText("请稍后");
		progressWheel.spin();
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

}
