/*
 * Jackson holder for a JSON object whose items array is read as a list of RoleInfo; other JSON
 * fields are ignored.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.permission;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleInfoList implements Serializable {
    /**
     * Stays null when the JSON has no items field, so callers of getRoleList must handle null.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = RoleInfo.class)
    private List<RoleInfo> mRoleList;

    public RoleInfoList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RoleInfo> getRoleList() {
        return mRoleList;
    }

    public void setRoleList(List<RoleInfo> pRoleList) {
        mRoleList = pRoleList;
    }
}
