/*
 * Maps a server-supplied condition id to an IJoinCondition implementation class and builds a
 * configured instance from it. The single enum instance fills the id table with four built-in
 * condition types when it is first loaded. Later, register can add or replace entries, and
 * getPolicy reflectively instantiates the class found for a model's id and hands it the model's
 * parameter.
 */
package nd.sdp.android.im.contact.group.utils;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.contact.group.model.ModelJoinCondition;
import nd.sdp.android.im.sdk.group.enumConst.JoinConditionType;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition.GLevelGtJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition.JoinYearGetJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition.LevelGtJoinCondition;
import nd.sdp.android.im.sdk.group.verifyStrategy.impl.condition.OrgNodeEqJoinCondition;

/**
 * 入群最低条件的工厂
 */
public enum JoinConditionFactory {
    /**
     * 工厂实例
     */
    INSTANCE;

    private Map<String, Class<? extends IJoinCondition>> conditionClasses = new HashMap<>();

    private JoinConditionFactory() {
        conditionClasses.put(JoinConditionType.ORGNODE_EQ.getValue(), OrgNodeEqJoinCondition.class);
        conditionClasses.put(JoinConditionType.LEVEL_GT.getValue(), LevelGtJoinCondition.class);
        conditionClasses.put(JoinConditionType.JOIN_YEAR_GT.getValue(), JoinYearGetJoinCondition.class);
        conditionClasses.put(JoinConditionType.GLEVEL_GT.getValue(), GLevelGtJoinCondition.class);
    }

    /**
     * 注册入群最低条件类型
     */
    public void register(String joinCondition, Class<? extends IJoinCondition> joinConditionClass) {
        // A duplicate id replaces the earlier class, including a built-in one.
        conditionClasses.put(joinCondition, joinConditionClass);
    }

    /**
     * 创建入群最低条件
     *
     * @param conditionModel 后台返回的入群最低条件模型
     * @return 入群最低条件
     */
    public IJoinCondition getPolicy(ModelJoinCondition conditionModel) {
        // An id with no registered class yields null, and so does any failure in instantiation or
        // initParam, since the exception is only printed. Instantiation needs an accessible
        // no-argument constructor.
        Class<? extends IJoinCondition> clazz = conditionClasses.get(conditionModel.getId());
        if (clazz != null) {
            try {
                IJoinCondition condition = clazz.newInstance();
                condition.initParam(conditionModel.getParam());
                return condition;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
