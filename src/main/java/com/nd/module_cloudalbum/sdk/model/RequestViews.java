/*
 * Carries a list of JSON items, each pairing a photo_id with a view value, as a request body. The
 * nested builder gathers items, and build copies them into a fresh RequestViews.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestViews {

	@JsonProperty("items")
	List<JSONObject> items;

	public RequestViews() {
		items = new ArrayList<JSONObject>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static class RequestViewsBuilder {
		List<JSONObject> list;

		public RequestViewsBuilder() {
			list = new ArrayList<JSONObject>();
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * May throw JSONException from JSONObject.put; items keep the order of the add calls.
		 */
		public RequestViewsBuilder add(long photo_id, int view) throws JSONException {
			JSONObject item = new JSONObject();
			item.put("photo_id", photo_id);
			item.put("view", view);
			list.add(item);
			return this;
		}

		public RequestViews build() {
			// Only the list is copied, so the same JSONObject instances are shared, and the
			// builder can keep adding items for later builds.
			RequestViews r = new RequestViews();
			r.items.addAll(list);
			return r;
		}
	}

}
