package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Roles of a group whose permissions changed, as the system message tells them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRolePermissionChanged {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("roles")
    private List<ChangeRole> changeRoles;

    public DispatchRolePermissionChanged() {
    }

    public long getGid() {
        return gid;
    }

    public List<ChangeRole> getChangeRoles() {
        return changeRoles;
    }
}
