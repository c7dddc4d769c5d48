package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A friend policy of an organization or app: its value (MyFriends.FRIEND_POLICY_*), and the org it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetOrgPolicy {
    @JsonProperty("value")
    private int policy;
    @JsonProperty("org_id")
    private long orgId;

    public ResultGetOrgPolicy() {
    }

    public int getPolicy() {
        return policy;
    }

    public long getOrgId() {
        return orgId;
    }
}
