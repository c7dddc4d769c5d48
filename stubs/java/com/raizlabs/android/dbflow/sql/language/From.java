// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// the table a SELECT or DELETE works on; a statement in its own right, or the start of a WHERE.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class From<T> extends BaseModelQueriable<T> {

    private final String head;
    private final boolean select;

    From(String head, boolean select, Class<T> table) {
        super(table);
        this.head = head;
        this.select = select;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        queryBuilder.append(head).append(" FROM ").append(FlowManager.getModelAdapter(getTable()).getTableName());
    }

    @Override
    boolean isSelect() {
        return select;
    }
}
