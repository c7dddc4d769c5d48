package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A role whose permissions changed, with its new permissions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeRole {
    @JsonProperty("role_id")
    private int roleID;
    @JsonProperty("perm_list")
    private List<String> permList;

    public ChangeRole() {
    }

    public int getRoleID() {
        return roleID;
    }

    public List<String> getPermList() {
        return permList;
    }
}
