package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One change of the user's group list since a revision: added, changed or removed (action), and the group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSyn {
    @JsonProperty("action")
    public int action;
    @JsonProperty("info")
    public GroupNode info;
    @JsonProperty("rev")
    public long rev;
}
