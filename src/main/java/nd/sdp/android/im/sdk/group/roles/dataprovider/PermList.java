/*
 * Jackson binding for a response body whose "items" array holds role objects, with each element
 * read as a RoleInfo and unknown fields skipped.
 */
package nd.sdp.android.im.sdk.group.roles.dataprovider;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Jackson wrapper for a list of roles under "items"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PermList implements Serializable {

    /**
     * Stays null, not empty, when the JSON has no "items" key, so callers must check for null
     * before iterating.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = RoleInfo.class)
    private List<RoleInfo> roleList;

    public PermList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleInfo> roleList) {
        this.roleList = roleList;
    }
}
