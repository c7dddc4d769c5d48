/*
 * Holds the auth_upload response: the token fields for CSClient, plus a path from which the
 * service name is derived. getTokenInfo copies the five token fields into a TokenInfo.
 * returnServiceName is kept out of JSON by @JsonIgnore and picks a segment of path.
 */
package com.nd.sdp.live.core.cs.response;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAuthUploadResp extends MarsNetEntity {

	@JsonProperty("error_info")
	private String error_info;
	@JsonProperty("date_time")
	private String date_time;
	@JsonProperty("token")
	private String token;
	@JsonProperty("policy")
	private String policy;
	@JsonProperty("expire_at")
	private String expire_at;

	@JsonProperty("path")
	private String path;

	public GetAuthUploadResp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public TokenInfo getTokenInfo() {
		// A new TokenInfo is built on each call, so later setter calls do not change one already
		// returned.
		TokenInfo tokenInfo = new TokenInfo();
		tokenInfo.errorInfo = error_info;
		tokenInfo.dateTime = date_time;
		tokenInfo.token = token;
		tokenInfo.policy = policy;
		tokenInfo.expireAt = expire_at;
		return tokenInfo;
	}

	public String getError_info() {
		return error_info;
	}

	public void setError_info(String error_info) {
		this.error_info = error_info;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(String expire_at) {
		this.expire_at = expire_at;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@JsonIgnore
	public String returnServiceName(){
		String serviceName = "";
		// A null or empty path logs a verbose message and returns an empty string.
		if (TextUtils.isEmpty(path)){
			Log.v(getClass().getName(), "path is null");
		} else {
			// For example, "/svc/dir" splits into ["", "svc", "dir"] and yields "svc", but
			// "svc/dir" yields "dir". A path with no slash gives one element and is returned
			// whole. "/" splits to no elements, because trailing empties are dropped, and is also
			// returned whole.
			String[] values = path.split("/");
			if (1 < values.length){
				serviceName = values[1];
			} else {
				serviceName = path;
			}
		}

		return serviceName;
	}
}
