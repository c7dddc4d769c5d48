package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.Map;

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
}
