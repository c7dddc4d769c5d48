package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A group as the group service describes it when it is created, found or recommended.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetail {
    @JsonProperty("gid")
    private long groupId;
    @JsonProperty("convid")
    private String conversationId;
    @JsonProperty("gname")
    private String groupName;
    @JsonProperty("gno")
    private long groupNumber;
    @JsonProperty("introduction")
    private String introduction;
    @JsonProperty("tag")
    private int tag;
    @JsonProperty("owner_uri")
    private long ownerUri;
    @JsonProperty("member_num")
    private int memberCount;
    @JsonProperty("level_id")
    private int levelID;
    @JsonProperty("msg_policy")
    private int msgPolicy;
    @JsonProperty("full_sequencer")
    private String fullSequencer;
    @JsonProperty("simple_sequencer")
    private String sequencer;

    public GroupDetail() {
    }

    public long getGroupId() {
        return groupId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getGroupNumber() {
        return groupNumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getTag() {
        return tag;
    }

    public long getOwnerUri() {
        return ownerUri;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getLevelID() {
        return levelID;
    }

    public int getMsgPolicy() {
        return msgPolicy;
    }

    public String getFullSequencer() {
        return fullSequencer;
    }

    public String getSequencer() {
        return sequencer;
    }
}
