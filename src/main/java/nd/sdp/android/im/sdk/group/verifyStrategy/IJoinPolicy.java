package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;

/**
 * One way a group lets users in (see JoinPolicyType), with the parameters the group set for it
 * and the policy values the server keeps (whether it is the selected one, among others).
 */
public interface IJoinPolicy extends Serializable {
    String getId();

    void initParam(Map<String, Object> param);

    void initPolicy(Map<String, Object> policy);

    Map<String, Object> getParam();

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
