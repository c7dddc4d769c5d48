package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * One way a group lets users in (see JoinPolicyType), with the parameters the group set for it
 * and the policy values the server keeps (whether it is the selected one, among others).
 */
public interface IJoinPolicy extends Serializable {
    String getId();

    void initParam(Map<String, Object> param);

    void initPolicy(Map<String, Object> policy);

    /** The policy's parameter (a question, a password, a price...), as the pages edit it. */
    List<IParam> getParam();

    Map<String, Object> getPolicy();

    boolean isSelected();

    /** Chooses this policy for the group (or not), in the policy values the server keeps. */
    default void setSelected(boolean selected) {
        getPolicy().put("selected", selected);
    }

    /** The kind of the policy, which its id names. */
    default JoinPolicyType getType() {
        return JoinPolicyType.getType(getId());
    }
}
