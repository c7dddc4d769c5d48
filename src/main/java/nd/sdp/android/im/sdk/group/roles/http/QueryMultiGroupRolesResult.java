package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The roles of several groups.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryMultiGroupRolesResult {
    @JsonProperty("items")
    private List<SingleGroupRoleDetail> groupRoleList;

    public QueryMultiGroupRolesResult() {
    }

    public List<SingleGroupRoleDetail> getGroupRoleList() {
        return groupRoleList;
    }
}
