/*
 * Holds the outcome of a request: a numeric result code, a business code string, a message, an
 * optional error object and a payload object, all read and written through plain accessors.
 * isSuccess and isBusinessError sort the result code using the constants declared here, which mix
 * HTTP status values with negative codes for parse, request and no-network failures.
 */
package com.nd.schoollife.common.bean;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SchoolLifeResultBase implements Serializable {

	private static final long serialVersionUID = 3121808794799124805L;

	/**
	 * Defaults to 0, which neither isSuccess nor isBusinessError accepts.
	 */
	private int resultCode;
	private String businessCode;
	private String resultMsg;
	private Object errorBean;

	private Object obj;

	public static final int HTTP_CODE_SUCCESS = 200;
	public static final int HTTP_CODE_IPNUT_DATA_ERROR = 400;
	public static final int HTTP_CODE_CONFLICT = 409;
	public static final int HTTP_CODE_INTERNAL_SERVER_ERROR = 500;

	/**
	 * Negative values lie outside the HTTP status range, so they never match isSuccess or
	 * isBusinessError.
	 */
	public static final int HTTP_CODE_GSON_PARSE_ERROR = -2;

	public static final int HTTP_CODE_NET_REQUEST_ERROR = -3;
	
	public static final int HTTP_CODE_NO_NET_ERROR = -100;

	public SchoolLifeResultBase() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public boolean isSuccess() {
		return this.resultCode == HTTP_CODE_SUCCESS;
	}
	
	public boolean isBusinessError() {
		// Only 400, 409 and 500 count here; any other non-200 code, such as 404 or -3, makes both
		// this and isSuccess return false.
		return this.resultCode == HTTP_CODE_IPNUT_DATA_ERROR ||
				this.resultCode == HTTP_CODE_CONFLICT ||
				this.resultCode == HTTP_CODE_INTERNAL_SERVER_ERROR;
	}

	public int getResultCode() {
		return this.resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getBusinessCode() {
		return this.businessCode;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	public String getResultMsg() {
		return this.resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public Object getErrorBean() {
		return errorBean;
	}

	public void setErrorBean(Object errorBean) {
		this.errorBean = errorBean;
	}

	public Object getObj() {
		return this.obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
