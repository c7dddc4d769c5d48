package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.Map;

/**
 * A condition a join policy puts on a user (see JoinConditionType), with its parameters.
 */
public interface IJoinCondition extends Serializable {
    String getId();

    void initParam(Map<String, Object> param);

    Map<String, Object> getParam();

    /** Whether the group asks this condition of its users, as its parameters mark it. */
    default boolean isSelected() {
        return Boolean.TRUE.equals(getParam().get("selected"));
    }
}
