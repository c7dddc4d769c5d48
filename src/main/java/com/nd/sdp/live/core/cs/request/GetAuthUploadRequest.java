/*
 * Request body for the auth_upload call, written by Jackson as token_type, dentry_id, path and
 * params. It extends GetAuthUploadResp and inherits its fields. It overrides getPath and setPath
 * to use its own path field, which defaults to "/broadcast".
 */
package com.nd.sdp.live.core.cs.request;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAuthUploadRequest extends GetAuthUploadResp {
	@JsonProperty("token_type")
	private String token_type = "upload";

	@JsonProperty("dentry_id")
	private String dentry_id;
	@JsonProperty("path")
	private String path = "/broadcast";

	@JsonProperty("params")
	private String params = "";

	/**
	 * The argument replaces the "upload" default, and passing null leaves token_type null. params
	 * starts empty and dentry_id starts null.
	 */
	public GetAuthUploadRequest(String token_type){
		super();
		this.token_type = token_type;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getToken_type() {
		return token_type;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}


	/**
	 * This override reads the subclass field. The inherited returnServiceName reads the parent's
	 * private path directly, so on a request it sees null and returns an empty string.
	 */
	@Override
	public String getPath() {
		return path;
	}


	@Override
	public void setPath(String path) {
		this.path = path;
	}


	public String getDentry_id() {
		return dentry_id;
	}


	public void setDentry_id(String dentry_id) {
		this.dentry_id = dentry_id;
	}


	public String getParams() {
		return params;
	}


	public void setParams(String params) {
		this.params = params;
	}
}
