package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/** A select whose last condition was joined with OR. */
public interface IOrBuilder extends IConnectBuilder {
}
