package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A role of a group renamed, as the system message tells it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRoleNameChanged {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("role_id")
    private int roleID;
    @JsonProperty("role_name")
    private String roleName;

    public DispatchRoleNameChanged() {
    }

    public long getGid() {
        return gid;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }
}
