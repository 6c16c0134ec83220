/*
 * Each method parses the string anew as a JSON object and returns one top-level field: "code" or
 * "message" as a string, or "data" as a boolean. Malformed input or a missing key prints the stack
 * trace and returns the initial default, an empty string or false.
 */
package com.talnolin.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonManager {

	public static String getResultCode(String t) {
		String code="";
		try {
			JSONObject json = new JSONObject(t);
			code=json.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	public static String getResultMessage(String t) {
		String message="";
		try {
			JSONObject json = new JSONObject(t);
			message=json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
	
	public static Boolean getResultData(String t) {
		Boolean data=false;
		try {
			JSONObject json = new JSONObject(t);
			data=json.getBoolean("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
