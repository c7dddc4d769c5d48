package nd.sdp.android.im.sdk.group.roles.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The roles of a group reset to the default role system, as the system message tells it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispatchRoleReset {
    @JsonProperty("gid")
    private long gid;

    public DispatchRoleReset() {
    }

    public long getGid() {
        return gid;
    }
}
