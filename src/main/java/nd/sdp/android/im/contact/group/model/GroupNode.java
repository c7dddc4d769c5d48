package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.group.Group;

/**
 * A group of the user's group list: the group and the user's grade, role and message setting in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNode {
    @JsonProperty("group_info")
    private Group group_info;
    @JsonProperty("member_grade")
    private int member_grade;
    @JsonProperty("member_role_id")
    private int member_role_id;
    @JsonProperty("msg_config")
    private int groupMessageConfig;

    public GroupNode() {
    }

    public Group getGroup_info() {
        return group_info;
    }

    public int getMember_grade() {
        return member_grade;
    }

    public int getMember_role_id() {
        return member_role_id;
    }

    public int getGroupMessageConfig() {
        return groupMessageConfig;
    }
}
