// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// the conditions (joined with AND) and the ordering of a SELECT or DELETE.
package com.raizlabs.android.dbflow.sql.language;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Where<T> extends BaseModelQueriable<T> {

    private final From<T> from;
    private final ConditionGroup conditions = new ConditionGroup();
    private final List<String> orderBy = new ArrayList<>();

    Where(From<T> from) {
        super(from.getTable());
        this.from = from;
    }

    public Where<T> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    @Override
    void appendTo(QueryBuilder queryBuilder) {
        from.appendTo(queryBuilder);
        if (conditions.size() > 0) {
            queryBuilder.append(" WHERE ");
            conditions.appendConditionToQuery(queryBuilder);
        }
        if (!orderBy.isEmpty()) {
            queryBuilder.append(" ORDER BY ").append(TextUtils.join(",", orderBy));
        }
    }

    @Override
    boolean isSelect() {
        return from.isSelect();
    }
}
