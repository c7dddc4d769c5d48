package nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinConditionType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;

/**
 * The user joined the organization more years ago than given.
 */
public class JoinYearGetJoinCondition implements IJoinCondition {
    private Map<String, Object> param = new HashMap<>();

    @Override
    public String getId() {
        return JoinConditionType.JOIN_YEAR_GT.getValue();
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
