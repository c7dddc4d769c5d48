package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter;

/** Converts a value of a model (an enum, say) to the value its column stores. */
public interface IValueConverter<IN, OUT> {
    OUT convert(IN inValue);
}
