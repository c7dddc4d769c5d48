package nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.JoinConditionType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.JoinParams;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamInputNumber;

/**
 * The user's level is above the given one.
 */
public class LevelGtJoinCondition implements IJoinCondition {
    private List<IParam> param = new ArrayList<>();
    private boolean selected;

    @Override
    public String getId() {
        return JoinConditionType.LEVEL_GT.getValue();
    }

    @Override
    public void initParam(Map<String, Object> param) {
        this.param = JoinParams.fromMap(param, ParamInputNumber.class);
        selected = param != null && Boolean.TRUE.equals(param.get("selected"));
    }

    @Override
    public List<IParam> getParam() {
        return param;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
