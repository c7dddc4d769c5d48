package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;

/**
 * A group related to the user, as the group service sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SRelatedGroup {
    @JsonProperty("group")
    private Group group;
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("flag")
    private int flag;
    @JsonProperty("status")
    private int status;

    public SRelatedGroup() {
    }

    public Group getGroup() {
        return group;
    }

    public String getOperator() {
        return operator;
    }

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public RelatedGroupFlag getRelatedGroupFlag() {
        return RelatedGroupFlag.getByValue(flag);
    }

    public RelatedGroupStatus getRelatedGroupStatus() {
        return RelatedGroupStatus.getByValue(status);
    }
}
