package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter;

/** How a model type maps onto its table: the table's name, its columns and their values. */
public interface ISearchAdapter {
    String getTableName();

    /** The column of a getter's name or of a value the type's helper returned; else the input as text. */
    String findColumnName(Object input);

    /** The value as its column stores it (converted where the column has a converter). */
    Object convertValue(Object column, Object value);
}
