/*
 * Describes one object the current user has interacted with: its id and type, the time of the last
 * interaction and an owner count. Jackson reads the snake_case keys, and the ORMLite columns use
 * the same names. No table name is declared here, and no field is marked as the id.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

public class CmtIrtInterCurUserObject extends CmtIrtBaseType {

	private static final long serialVersionUID = -7008514058805874118L;

	@JsonProperty("object_id")
	@DatabaseField(columnName = "object_id")
	private String objectId;

	@JsonProperty("object_type")
	@DatabaseField(columnName = "object_type")
	private String objectType;

	/**
	 * Held as a long, so a timestamp beyond the int range still fits.
	 */
	@JsonProperty("last_time")
	@DatabaseField(columnName = "last_time")
	private long lastTime;

	@JsonProperty("owner_irt_num")
	@DatabaseField(columnName = "owner_irt_num")
	private int ownerIrtNum;

	/**
	 * The guarded print never runs, so the strings start as null and the numbers as 0.
	 */
	public CmtIrtInterCurUserObject() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getOwnerIrtNum() {
		return ownerIrtNum;
	}

	public void setOwnerIrtNum(int ownerIrtNum) {
		this.ownerIrtNum = ownerIrtNum;
	}

}
