/*
 * Collects path fragments for the address and area endpoints, plus a mutable static country value
 * shared process-wide through its static accessors.
 */
package com.nd.social.trade.sdk.address;

import com.nd.sdp.imapp.fix.Hack;

public class Contants {
	public static final String VERSION = "v0.1/";
	public static final  String API_ADD_ADDRESS = "/address";
	/**
	 * Concatenating the two AREAS_BY_CODE parts with the id 5 gives "/areas?$filter=parent_id eq
	 * 5".
	 */
	public static final  String API_GET_AREAS_BY_CODE1= "/areas?$filter=";
	public static final  String API_GET_AREAS_BY_CODE2= "parent_id eq ";
	public static final String API_GET_DEFAULT_ADDRESS = "/address/default";



	public static String contryValue;

	public Contants() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String getContryValue() {
		return contryValue;

	}

	public static void setContryValue(String contryValue) {
		Contants.contryValue = contryValue;
	}
}
