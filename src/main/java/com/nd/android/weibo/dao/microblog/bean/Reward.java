/*
 * Holds the two identifiers of a reward, which Jackson maps to "function_id" and
 * "user_function_id"; MicroblogPublishInfo embeds it under "reward".
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Reward implements Serializable {

	/**
	 * Changing this value makes previously serialized Reward objects fail to deserialize.
	 */
	private static final long serialVersionUID = 5607117804420986093L;


	@JsonProperty("function_id")
	private String functionId;
	
	@JsonProperty("user_function_id")
	private String userFunctionId;

	/**
	 * Jackson uses this no-argument constructor to create instances when reading JSON.
	 */
	public Reward() {
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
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
