/*
 * Tests the login screen against an account registered on the test backend. A good login starts
 * the main screen, finishes the login screen, and leaves the user in POQDConstant.USER_ACCESS and
 * the stored login reply under "userRoot". Empty fields are refused with toasts in order, username
 * first and then password, before a wrong password is answered by the backend.
 */
package com.torridor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnolin.utils.JsonManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTestBase {

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void goodLoginOpensMainAndKeepsTheUser() {
		register("reporter1", "secret 1");
		LoginActivity login = open();
		type(login, R.id.et_login_username, "reporter1");
		type(login, R.id.et_login_password, "secret 1");
		click(login, R.id.btn_login);
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("reporter1", POQDConstant.USER_ACCESS.getData().getUser());
		assertEquals("100", JsonManager.getResultCode(login.getLoginBaseData("userRoot")));
		// The login request carries no ac field, unlike the list calls recorded under "ilive25".
		assertEquals(null, backend.lastRequest(null).get("ac"));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreToldApart() {
		register("reporter2", "secret1");
		LoginActivity login = open();
		click(login, R.id.btn_login);
		assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_username, "reporter2");
		click(login, R.id.btn_login);
		assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_password, "wrong11");
		click(login, R.id.btn_login);
		// Only this answer comes from the backend, so it is waited for; the empty-field toasts are
		// already set when click returns.
		waitForToast("用户名或密码错误");
		assertEquals("wrong11", backend.lastRequest(null).get("m"));
	}
}
