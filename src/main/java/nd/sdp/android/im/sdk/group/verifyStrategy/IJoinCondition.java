package nd.sdp.android.im.sdk.group.verifyStrategy;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

/**
 * A condition a join policy puts on a user (see JoinConditionType), with its parameters.
 */
public interface IJoinCondition extends Serializable {
    String getId();

    void initParam(Map<String, Object> param);

    /** The condition's parameter (a department, a number), as the pages edit it. */
    List<IParam> getParam();

    /** Whether the group asks this condition of its users, as its parameters mark it. */
    boolean isSelected();

    void setSelected(boolean selected);
}
