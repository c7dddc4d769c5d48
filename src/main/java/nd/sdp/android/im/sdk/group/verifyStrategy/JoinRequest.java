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

    /**
     * A request to join by the attachment policy: a note (the request's reason) and the content
     * service ids of the files attached, under the policy's parameter "attachment".
     */
    public static class Builder {
        private String note;
        private java.util.List<String> attachment;

        public Builder appendNote(String note) {
            this.note = note;
            return this;
        }

        public Builder appendAttachment(java.util.List<String> attachment) {
            this.attachment = attachment;
            return this;
        }

        public JoinRequest build() {
            JoinRequest request = new JoinRequest(null, note);
            if (attachment != null) {
                request.param.put("attachment", attachment);
            }
            return request;
        }
    }
}
