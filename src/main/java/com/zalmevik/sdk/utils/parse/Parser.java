/*
 * Declares the contract JSON factories implement: text to typed object, object to text, object to
 * string map.
 */
package com.zalmevik.sdk.utils.parse;

import java.lang.reflect.Type;
import java.util.HashMap;

public class Parser {

	static abstract class Factory {
		public abstract Object getObject(String jsonString, Type type);

		public abstract String getString(Object object);

		public abstract HashMap<String, String> getStringMap(Object object);
	}
}
