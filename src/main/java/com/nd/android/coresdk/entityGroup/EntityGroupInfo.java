/*
 * Wraps the items list of a JSON response, with each element read as an EntityGroup, and exposes
 * only its first entry.
 */
package com.nd.android.coresdk.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityGroupInfo {
	@JsonProperty(value = "items")
	@JsonDeserialize(contentAs = EntityGroup.class)
	private List<EntityGroup> items;

	public EntityGroupInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public EntityGroup getEntityGroup() {
		
		// Returns null when items is absent or empty; any entries after the first are ignored.
		return (items == null || items.size() == 0) ? null:items.get(0);
	}
}
