/*
 * Maps a JSONObject onto a class with Gson by turning it back into text. Any failure is logged and
 * becomes null.
 */
package com.cyvirix.kzhuobusiness.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/** Fills an object from JSON by field name. */
public class JsonUtil {

	/** The object, or null when the JSON does not fit the class. */
	public static <T> T parseJson(JSONObject json, Class<T> cls) {
		try {
			return new Gson().fromJson(json.toString(), cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
