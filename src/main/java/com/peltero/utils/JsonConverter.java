/*
 * Turns JSON text into objects of a given class and back with one Gson instance, created lazily on
 * first use; parse failures return null.
 */
package com.peltero.utils;

import com.google.gson.Gson;

public class JsonConverter {

	private static Gson gson;

	public static <T> T fromJson(String json, Class<T> clazz) {
		if (gson == null) {
			gson = new Gson();
		}
		T t = null;
		try {
			t = gson.fromJson(json, clazz);
		}
		catch (Exception e) {
			// Logged through LogUtil.i, which prints only after LogUtil.setDEBUG(true).
			LogUtil.i("fromJson " + json + "\n" + e.toString());
		}
		return t;
	}

	public static String toJson(Object obj) {
		if (gson == null) {
			gson = new Gson();
		}
		return gson.toJson(obj);
	}
}
