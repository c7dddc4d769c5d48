package com.nd.sdp.im.common.utils.db.sqlBuilder;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder.ConditionBuilderImpl;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;

/** Starts a group of conditions (for a nested AND / OR in a select). */
public final class ConditionBuilder {
    private ConditionBuilder() {
    }

    public static IConditionBuilder where(Object column, String op, Object value) {
        return new ConditionBuilderImpl().add(null, column, op, value);
    }

    public static IConditionBuilder where(String expr) {
        return new ConditionBuilderImpl().add(null, expr);
    }

    public static IConditionBuilder where(IConditionBuilder builder) {
        return new ConditionBuilderImpl().add(null, builder);
    }
}
