// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// conditions joined with AND (in parentheses when there are several).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        conditions.add(condition);
        return this;
    }

    int size() {
        return conditions.size();
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        boolean several = conditions.size() > 1;
        queryBuilder.append(several ? "(" : "");
        for (int i = 0; i < conditions.size(); i++) {
            queryBuilder.append(i > 0 ? " AND " : "");
            conditions.get(i).appendConditionToQuery(queryBuilder);
        }
        queryBuilder.append(several ? ")" : "");
    }
}
