package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A role system template of the group service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoleTemplate {
    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("roles")
    private List<RoleInfo> roleList;

    public RoleTemplate() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }
}
