package nd.sdp.android.im.sdk.group.verifyStrategy;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;

/**
 * The outcome of a request to join a group, and the policy the user must follow next when the
 * group asks for more.
 */
public class GroupJoinResult {
    private final GroupJoinResultType type;
    private IJoinPolicy policy;

    public GroupJoinResult(GroupJoinResultType type, IJoinPolicy policy) {
        this.type = type;
        this.policy = policy;
    }

    public GroupJoinResultType getType() {
        return type;
    }

    public IJoinPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(IJoinPolicy policy) {
        this.policy = policy;
    }
}
