package nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinConditionType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;

/**
 * The user's level is above the given one.
 */
public class LevelGtJoinCondition implements IJoinCondition {
    private Map<String, Object> param = new HashMap<>();

    @Override
    public String getId() {
        return JoinConditionType.LEVEL_GT.getValue();
    }

    @Override
    public void initParam(Map<String, Object> param) {
        this.param = param == null ? new HashMap<String, Object>() : param;
    }

    @Override
    public Map<String, Object> getParam() {
        return param;
    }
}
