package com.nordaza.code.util;

import com.google.gson.Gson;

public class ModelParser {

	private static final Gson GSON = new Gson();

	/** JSON to model; null for empty or malformed JSON. */
	public static <T> T parseModel(String json, Class<T> cls) {
		if (CheckUtil.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			Log.e("ModelParser", e.toString());
			return null;
		}
	}
}
