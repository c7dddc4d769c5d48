package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;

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

    /** Builds a request to join with a note and attachments (the attachment policy's request). */
    public static class Builder {
        private final JoinRequest request = new JoinRequest();

        public Builder appendNote(String note) {
            request.reason = note;
            return this;
        }

        /** The content service ids of the files the user attaches. */
        public Builder appendAttachment(List<String> attachment) {
            request.policyId = JoinPolicyType.ATTACHMENT.getValue();
            request.param.put("attachment", attachment == null ? new ArrayList<String>() : attachment);
            return this;
        }

        public JoinRequest build() {
            return request;
        }
    }
}
