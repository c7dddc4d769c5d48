/*
 * Holds HTTP method names as plain strings for string method arguments.
 */
package com.erp.service.util.net;

/**
 * 请求类型。
 * 
 */
public class RequestMethod {

	public static final String POST = "POST";
	public static final String GET = "GET";
}
