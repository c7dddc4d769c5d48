/*
 * Collects request parameters into a HashMap through chained put calls, where a later put with the
 * same key replaces the earlier value, and getParams returns that same live map.
 */
package com.nd.module_cloudalbum.sdk.http.request;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {
	private Map<String, Object> params;

	public ParamsBuilder() {
		params = new HashMap<String, Object>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static ParamsBuilder create() {
		return new ParamsBuilder();
	}

	/**
	 * A null value is dropped, so the key stays absent.
	 */
	public ParamsBuilder put(String key, Object value) {
		if (value != null) {
			params.put(key, value);
		}
		return this;
	}

	/**
	 * Java picks this overload whenever the argument's static type is String, including a bare
	 * null literal; a null or empty string is stored as "", so the key is present afterwards.
	 */
	public ParamsBuilder put(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		} else {
			params.put(key, "");
		}
		return this;
	}

	public Map<String, Object> getParams() {
		return params;
	}

}
