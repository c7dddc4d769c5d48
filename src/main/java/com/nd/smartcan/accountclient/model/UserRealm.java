/*
 * Serializable model of a user's realm account, made of the user id and a free-form "realm_exinfo"
 * map.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 私域账户信息Model.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class UserRealm implements Serializable {
    
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds that do not
     * change the fields.
     */
    private static final long serialVersionUID = -3766482949545261314L;

    @JsonProperty("user_id")
    private long mUid;
    
    @JsonProperty("realm_exinfo")
    private Map<String, Object> mRealmExInfo = new HashMap<String, Object>();
    
    public UserRealm() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public Map<String, Object> getRealmExInfo() {
        // This returns the field itself, so changes the caller makes to the map change this
        // object.
        return this.mRealmExInfo;
    }

    @JsonIgnore
    public long getUid() {
        return this.mUid;
    }

    @JsonIgnore
    public void setUid(final long uid) {
        this.mUid = uid;
    }
}
