/*
 * Converts between JSON text and Java objects with a single Gson instance, implementing the three
 * conversions of Parser.Factory; each conversion catches any exception, prints its stack trace and
 * returns a fallback value instead of throwing.
 */
package com.zalmevik.sdk.utils.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class GsonParserFactory extends Parser.Factory {
	private final Gson gson;

	public GsonParserFactory() {
		gson = new Gson();
	}

	public GsonParserFactory(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Object getObject(String jsonString, Type type) {
		Object obj = null;
		try {
			obj = gson.fromJson(jsonString, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when parsing failed.
		return obj;
	}

	@Override
	public String getString(Object object) {
		String string = "";
		try {
			string = gson.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	@Override
	public HashMap<String, String> getStringMap(Object object) {
		HashMap<String, String> stringMap = new HashMap<String, String>();
		try {
			Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
			// Round-trips the object through JSON text to read it back as a string-to-string map;
			// on failure the empty map created above is returned.
			stringMap = gson.fromJson(gson.toJson(object), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringMap;
	}

}
