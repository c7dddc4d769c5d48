/*
 * Response body whose items field maps from the JSON key items through Jackson; unknown keys are
 * ignored, and a missing key leaves items null.
 */
package com.nd.qrcode.redirect.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.qrcode.model.AppConfigItem;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedirectConfigResponse{
	
	@JsonProperty("items")
	private ArrayList<AppConfigItem> items;
	
	public ArrayList<AppConfigItem> getItems() {
		return items;
	}

}
