package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;

/** The start of a select: its first condition. */
public interface IWhereBuilder {
    IConnectBuilder where(Object column, String op, Object value);

    IConnectBuilder where(String expr);

    IConnectBuilder where(IConditionBuilder builder);
}
