package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The roles of a group and whether it uses the default role system.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRoleList {
    @JsonProperty("default_role_system")
    private int defaultRoleSystem;
    @JsonProperty("roles")
    private List<RoleInfo> roleList;

    public GroupRoleList() {
    }

    public int getDefaultRoleSystem() {
        return defaultRoleSystem;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }
}
