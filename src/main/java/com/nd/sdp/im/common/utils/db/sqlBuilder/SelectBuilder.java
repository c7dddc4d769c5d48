package com.nd.sdp.im.common.utils.db.sqlBuilder;

import com.nd.sdp.im.common.utils.db.sqlBuilder.helper.SelectBuilderHelper;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.selectBuilder.SelectBuilderImpl;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IWhereBuilder;

/**
 * Starts a select over a model type's table (or a table by name); the type's helper returns
 * values that stand for its columns in the conditions.
 */
public final class SelectBuilder {
    private SelectBuilder() {
    }

    public static IWhereBuilder from(Class<?> modelType) {
        return new SelectBuilderImpl(modelType);
    }

    public static IWhereBuilder from(String tableName) {
        return new SelectBuilderImpl(tableName);
    }

    public static <T> T getHelper(Class<T> modelType) {
        return SelectBuilderHelper.getHelper(modelType);
    }
}
