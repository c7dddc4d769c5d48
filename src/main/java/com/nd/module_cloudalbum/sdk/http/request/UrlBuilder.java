/*
 * Assembles a URL by appending query pairs and ${index} placeholders to a buffer, then putting the
 * base in front in build. The first pair gets "?" and each later pair gets "&"; for example
 * setBase("/a").addParam("x","1").addVariableParam("y","0") builds "/a?x=1&y=${0}".
 */
package com.nd.module_cloudalbum.sdk.http.request;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class UrlBuilder {
	private StringBuffer buffer;
	private String base;
	private String separator;

	public UrlBuilder() {
		buffer = new StringBuffer();
		base = "";
		separator = "?";
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static UrlBuilder create() {
		return new UrlBuilder();
	}

	public UrlBuilder setBase(String base) {
		this.base = base;
		return this;
	}

	public UrlBuilder addVariableParam(String name, String index) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(index)) {
			buffer.append(separator).append(name).append("=").append("${")
					.append(index).append("}");
			separator = "&";
		}
		return this;
	}

	/**
	 * Appends the placeholder with no separator and leaves the separator unchanged; an empty index
	 * is ignored.
	 */
	public UrlBuilder addVariable(String index) {
		if (!TextUtils.isEmpty(index)) {
			buffer.append("${").append(index).append("}");
		}
		return this;
	}

	public UrlBuilder addParam(String name, String value) {
		// A pair with an empty name or value is skipped and does not use up the "?".
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
			buffer.append(separator).append(name).append("=").append(value);
			separator = "&";
		}
		return this;
	}

	/**
	 * The buffer is not cleared, so repeated calls return the same text.
	 */
	public String build() {
		return base + buffer.toString();
	}
}
