package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Members of a group given or taken a role (operation add or delete), as the system message tells it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchGMemberRoleChanged {
    @JsonProperty("gid")
    private long gid;
    @JsonProperty("members")
    private List<String> members;
    @JsonProperty("role_id")
    private int roleID;
    @JsonProperty("operation_type")
    private String operationType;

    public DispatchGMemberRoleChanged() {
    }

    public long getGid() {
        return gid;
    }

    public List<String> getMembers() {
        return members;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getOperationType() {
        return operationType;
    }
}
