package nd.sdp.android.im.sdk.group.verifyStrategy.impl.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.JoinParams;

/**
 * An admin of the group confirms each request.
 */
public class AdminConfirmJoinPolicy implements IJoinPolicy {
    private List<IParam> param = new ArrayList<>();
    private Map<String, Object> policy = new HashMap<>();

    @Override
    public String getId() {
        return JoinPolicyType.ADMIN_CONFIRM.getValue();
    }

    @Override
    public void initParam(Map<String, Object> param) {
        this.param = JoinParams.fromMap(param, null);
    }

    @Override
    public List<IParam> getParam() {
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
