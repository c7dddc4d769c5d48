// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// a comparison of one column with a value (a null value compares with IS NULL / IS NOT NULL), or
// the column's membership in a list of values.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.Collection;

public class Condition implements SQLCondition {

    private final NameAlias column;
    private final String operation;
    private final Object value;
    private final Collection<?> values;

    public Condition(NameAlias column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.values = null;
    }

    public Condition(NameAlias column, Collection<?> values) {
        this.column = column;
        this.operation = " IN ";
        this.value = null;
        this.values = values;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(column.getQuery());
        if (values != null) {
            queryBuilder.append(operation).append("(");
            String separator = "";
            for (Object each : values) {
                queryBuilder.append(separator).appendValue(each);
                separator = ",";
            }
            queryBuilder.append(")");
        } else if (value == null) {
            queryBuilder.append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
        } else {
            queryBuilder.append(operation).appendValue(value);
        }
    }
}
