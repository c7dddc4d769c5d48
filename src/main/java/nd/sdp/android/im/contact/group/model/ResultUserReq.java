package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to a request to join a group: its result (GroupJoinResultType's value) and the policy to follow next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultUserReq {
    @JsonProperty("result")
    private int result;
    @JsonProperty("policy")
    private ModelJoinPolicy policy;

    public ResultUserReq() {
    }

    public int getResult() {
        return result;
    }

    public ModelJoinPolicy getPolicy() {
        return policy;
    }
}
