package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to join a group under one of its policies: the policy's id and what the user gives
 * for it (an answer, a password, an order...).
 */
public class JoinRequest {
    @JsonProperty("policy_id")
    private String policyId;
    @JsonProperty("reason")
    private String reason;
    @JsonProperty("param")
    private Map<String, Object> param = new HashMap<>();

    public JoinRequest() {
    }

    public JoinRequest(String policyId, String reason) {
        this.policyId = policyId;
        this.reason = reason;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getReason() {
        return reason;
    }

    public Map<String, Object> getParam() {
        return param;
    }
}
