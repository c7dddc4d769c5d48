package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * One change of a group's members since a revision: added, changed or removed (action), and the member.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMemberSyn {
    @JsonProperty("action")
    public int action;
    @JsonProperty("info")
    public GroupMember info;
    @JsonProperty("rev")
    public long rev;
}
