package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Map;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.JoinParams;

/**
 * The change of a group's join policy sent to the group service: the chosen policy and its parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelModifyGroupJoinPolicyParam {
    @JsonProperty("policy_id")
    private String policyId;
    @JsonProperty("param")
    private Map<String, Object> param;

    public ModelModifyGroupJoinPolicyParam() {
    }

    public String getPolicyId() {
        return policyId;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    /** Takes the first policy of a join policy, the one the group has chosen. */
    public void setFromJoinStrategy(GroupJoinPolicy joinPolicy) {
        if (joinPolicy == null || joinPolicy.getJoinPolicys().isEmpty()) {
            return;
        }
        IJoinPolicy policy = joinPolicy.getJoinPolicys().get(0);
        policyId = policy.getId();
        param = JoinParams.toMap(policy.getParam());
    }
}
