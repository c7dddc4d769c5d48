/*
 * Holds the two address strings of a location attachment, parsed once from JSON with the keys
 * addname and address. A null or empty string, or JSON that fails to parse, leaves both fields
 * null. A valid object that lacks a key gives an empty string through optString.
 */
package com.nd.android.weibo.bean.microblog.attach;

import android.text.TextUtils;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoExtInfo extends MicroblogBaseType {

	private static final long serialVersionUID = 1L;

	/**
	 * 地址名称
	 */
	private String mAddName;

	/**
	 * 地址简称
	 */
	private String mAddress;

	public GeoExtInfo(String jsonString) {

		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				mAddName = jsonObject.optString("addname");
				mAddress = jsonObject.optString("address");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public String getAddName() {
		return mAddName;
	}

	public void setAddName(String addName) {
		this.mAddName = addName;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}
}
