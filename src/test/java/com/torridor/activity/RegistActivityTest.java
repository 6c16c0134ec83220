/*
 * Drives the registration screen and checks it against the backend that ScreenTestBase starts. A
 * valid form is accepted, closes the screen and creates an account that can then log in. A
 * password mismatch and a too-short account name are each refused with a toast. A name that is
 * already registered is reported as soon as focus leaves the username field. fill builds a fresh
 * screen and types every field, so each test starts from a complete form and changes only the
 * field it probes.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnolin.utils.JsonManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistActivityTest extends ScreenTestBase {

	private RegistActivity fill(String user, String password, String confirm) {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.regist_username, user);
		type(regist, R.id.regist_nicheng, "nick" + user);
		type(regist, R.id.regist_mail, "a@b.cn");
		type(regist, R.id.regist_password, password);
		type(regist, R.id.regist_password_confirm, confirm);
		return regist;
	}

	@Test
	public void anAcceptedRegistrationCanLogIn() {
		RegistActivity regist = fill("newbie", "secret1", "secret1");
		click(regist, R.id.btn_regist_new);
		waitForToast("注册成功");
		assertTrue(regist.isFinishing());
		Map<String, String> form = new HashMap<>();
		form.put("u", "newbie");
		form.put("m", "secret1");
		// The account made through the screen logs in directly at the backend, which must answer
		// with result code 100.
		assertEquals("100", JsonManager.getResultCode(backend.post(POQDConstant.LoginUrl, form)));
	}

	@Test
	public void mismatchAndRefusalsAreShown() {
		RegistActivity regist = fill("newbie", "secret1", "secret2");
		click(regist, R.id.btn_regist_new);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.regist_username, "abc");
		// The confirm field is set back to match, so the second refusal can only come from the
		// three-character name.
		type(regist, R.id.regist_password_confirm, "secret1");
		click(regist, R.id.btn_regist_new);
		waitForToast("账号长度为 4-16 字符");
	}

	@Test
	public void aTakenNameIsToldOnLeavingTheField() {
		register("taken1", "secret1");
		RegistActivity regist = fill("taken1", "secret1", "secret1");
		regist.findViewById(R.id.regist_username).requestFocus();
		// Moving focus from the username field to the nickname field is what starts the taken-name
		// check. waitForToast then runs the looper until the backend's answer is shown.
		regist.findViewById(R.id.regist_nicheng).requestFocus();
		waitForToast("账号已存在");
		assertEquals("taken1", backend.lastRequest(null).get("use"));
	}
}
