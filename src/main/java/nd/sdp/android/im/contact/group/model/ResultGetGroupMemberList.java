package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * A page of a group's members.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetGroupMemberList {
    @JsonProperty("items")
    private List<GroupMember> list;
    @JsonProperty("count")
    private int count;

    public ResultGetGroupMemberList() {
    }

    /**
     * The members read from the server carry no id, the table's key (no auto-increment): each gets
     * it as GroupMember.reflashGroupMember gives it, from its gid and uri.
     */
    @JsonProperty("items")
    private void setList(List<GroupMember> list) {
        for (GroupMember member : list) {
            member.createId();
        }
        this.list = list;
    }

    public List<GroupMember> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
