package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/** A select whose last condition was joined with AND. */
public interface IAndBuilder extends IConnectBuilder {
}
