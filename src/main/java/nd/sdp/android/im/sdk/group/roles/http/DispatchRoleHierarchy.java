package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The new roles of a group, as the system message tells them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRoleHierarchy {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("roles")
    private List<RoleInfo> roleInfoList;

    public DispatchRoleHierarchy() {
    }

    public long getGid() {
        return gid;
    }

    public List<RoleInfo> getRoleInfoList() {
        return roleInfoList;
    }
}
