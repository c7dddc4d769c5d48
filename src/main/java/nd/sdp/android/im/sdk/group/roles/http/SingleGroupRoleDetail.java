package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The roles of one group in the answer to a query of several groups' roles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleGroupRoleDetail {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("default_role_system")
    private int defaultRoleSystem;
    @JsonProperty("roles")
    private List<RoleInfo> roleList;

    public SingleGroupRoleDetail() {
    }

    public long getGid() {
        return gid;
    }

    public int getDefaultRoleSystem() {
        return defaultRoleSystem;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }
}
