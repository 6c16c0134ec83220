/*
 * Gives every screen one FinalHttp client, one Gson, and string get and set access to a private
 * preferences file for login data.
 */
package com.torridor.activity;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;

/**
 * Base of every screen: the HTTP client, a Gson, and the login data kept in the
 * SharedPreferences file "ZSZBLoginBaseActivity" (ZhiboDetailListAdapter reads the same file).
 */
public class BaseActivity extends FinalActivity {
	public FinalHttp fh = new FinalHttp();
	public Gson gson = new Gson();

	/**
	 * Missing keys come back as "".
	 */
	public String getLoginBaseData(String key) {
		return getSharedPreferences("ZSZBLoginBaseActivity", MODE_PRIVATE).getString(key, "");
	}

	public void setLoginBaseData(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences("ZSZBLoginBaseActivity", MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}
}
