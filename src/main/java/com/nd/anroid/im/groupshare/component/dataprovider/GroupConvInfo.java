/*
 * JSON model of a group's conversation info as supplied by the group component: group id,
 * conversation id and group type, mapped by Jackson property names. The type defaults to the plain
 * group tag value when the JSON has no group_type.
 */
package com.nd.anroid.im.groupshare.component.dataprovider;

import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public class GroupConvInfo {

    @JsonProperty("gid")
    private String mGid;
    @JsonProperty("conv_id")
    private String mConvID;
    @JsonProperty("group_type")
    private int mGroupType = GroupTag.GROUP.getValue();

    /**
     * No-argument constructor so the JSON mapper can create the object before filling its fields.
     */
    public GroupConvInfo() {
    }

    public String getGid() {
        return mGid;
    }

    public void setGid(String pGid) {
        mGid = pGid;
    }

    public String getConvID() {
        return mConvID;
    }

    public void setConvID(String pConvID) {
        mConvID = pConvID;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int pGroupType) {
        mGroupType = pGroupType;
    }
}
