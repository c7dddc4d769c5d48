package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Carries the two function ids sent under the "reward" key of a posted interaction, serialized as
 * function_id and user_function_id; both are null until set.
 */
public class Reward implements Serializable {
	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("function_id")
	private String functionId;
	@JsonProperty("user_function_id")
	private String userFunctionId;
	
	public Reward() {
		super();
	}
	public String getFunctionId() {
		return functionId;
	}
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
	public String getUserFunctionId() {
		return userFunctionId;
	}
	public void setUserFunctionId(String userFunctionId) {
		this.userFunctionId = userFunctionId;
	}
	
	
}
