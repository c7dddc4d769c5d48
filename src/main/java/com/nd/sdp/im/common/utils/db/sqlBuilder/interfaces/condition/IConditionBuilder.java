package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition;

/** Conditions joined with AND / OR, written as SQL (in brackets where nested). */
public interface IConditionBuilder {
    IConditionBuilder and(Object column, String op, Object value);

    IConditionBuilder and(String expr);

    IConditionBuilder and(IConditionBuilder builder);

    IConditionBuilder or(Object column, String op, Object value);

    IConditionBuilder or(String expr);

    IConditionBuilder or(IConditionBuilder builder);
}
