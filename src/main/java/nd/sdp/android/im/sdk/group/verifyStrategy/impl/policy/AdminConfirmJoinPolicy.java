package nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

/**
 * An admin of the group confirms each request.
 */
public class AdminConfirmJoinPolicy implements IJoinPolicy {
    private Map<String, Object> param = new HashMap<>();
    private Map<String, Object> policy = new HashMap<>();

    @Override
    public String getId() {
        return JoinPolicyType.ADMIN_CONFIRM.getValue();
    }

    @Override
    public void initParam(Map<String, Object> param) {
        this.param = param == null ? new HashMap<String, Object>() : param;
    }

    @Override
    public Map<String, Object> getParam() {
        return param;
    }

    @Override
    public void initPolicy(Map<String, Object> policy) {
        this.policy = policy == null ? new HashMap<String, Object>() : policy;
    }

    @Override
    public Map<String, Object> getPolicy() {
        return policy;
    }

    /** Whether the group has chosen this policy, as the server marks it. */
    @Override
    public boolean isSelected() {
        return Boolean.TRUE.equals(policy.get("selected"));
    }
}
