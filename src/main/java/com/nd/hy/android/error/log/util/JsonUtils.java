/*
 * Converts between JSON and objects through one lazily created Jackson ObjectMapper shared by both
 * methods; any parse or write failure prints the stack trace and returns null instead of throwing.
 */
package com.nd.hy.android.error.log.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

	static ObjectMapper objectMapper;

	public static <T> T readValue(String content, Class<T> valueType) {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
		}
		T t = null;
		try {
			t = objectMapper.readValue(content, valueType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static String toJson(Object object) {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
		}

		String json = null;
		try {
			json = objectMapper.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
}
