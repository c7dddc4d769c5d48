package com.nd.sdp.im.common.utils.db.sqlBuilder.helper;

/** A new random value of one type, for the helper's getters. */
public interface IRandomValueSupplier {
    Object getValue();
}
