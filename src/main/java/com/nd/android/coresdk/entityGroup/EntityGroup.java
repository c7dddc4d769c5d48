/*
 * Maps one conversation to a group id and a group type. The object is read from JSON using the
 * keys convid, gid and grouptype, and unknown keys are ignored. It is stored in the entity_group
 * table, where conversationId is the non-null primary key and an index on it is created after the
 * table.
 */
package com.nd.android.coresdk.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
@Table(execAfterTableCreated="CREATE INDEX index_entity_group ON entity_group (conversationId)", name = "entity_group")
public class EntityGroup {
	@JsonProperty("convid")
	@Column(column="conversationId")
	@Id
	@NotNull
	private String conversationId;

	@JsonProperty("gid")
	@Column(column="groupId")
	private String groupId;

	@JsonProperty("grouptype")
	@Column(column="entityGroupType")
	private int entityGroupType;

	/**
	 * The no-argument constructor is what JSON and table mapping need to build instances before
	 * filling the fields.
	 */
	public EntityGroup() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block only makes the
		// constructor reference Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public int getEntityGroupType() {
		return entityGroupType;
	}
	
	public void setEntityGroupType(int entityGroupType) {
		this.entityGroupType = entityGroupType;
	}

	@Override
	public String toString() {
		return getClass().getName() +"[ conversationId = " + conversationId+"][groupId=" + groupId+"][entityGroupType="+entityGroupType+"]";
	}

}
