/*
 * Checks that JsonManager reads code as a string even when it is a number, message as text and
 * data as a boolean. It falls back to "" or false when the reply is not JSON, lacks the field or
 * holds no boolean.
 */
package com.talnolin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonManagerTest {

	@Test
	public void readsCodeMessageAndDataWithTheirFallbacks() {
		assertEquals("109", JsonManager.getResultCode("{\"code\":109,\"message\":\"ok\"}"));
		assertEquals("ok", JsonManager.getResultMessage("{\"code\":109,\"message\":\"ok\"}"));
		assertEquals(true, JsonManager.getResultData("{\"data\":true}"));
		// A page of text, a missing field and an unreadable boolean fall back.
		assertEquals("", JsonManager.getResultCode("<html>插入数据成功</html>"));
		assertEquals("", JsonManager.getResultMessage("{\"code\":102}"));
		assertEquals(false, JsonManager.getResultData("{\"data\":\"maybe\"}"));
	}
}
