package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder;

import android.database.DatabaseUtils;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Conditions kept as they are given; written as SQL when the select is built, once the table's
 * adapter is known (it turns helper values into columns and converts the values). Values are
 * written as SQL literals (strings quoted and escaped), since the statement is handed on as text.
 */
public class ConditionBuilderImpl implements IConditionBuilder {
    private static final class Part {
        final String join;
        final Object column;
        final String op;
        final Object value;
        final String expr;
        final ConditionBuilderImpl nested;

        Part(String join, Object column, String op, Object value, String expr, ConditionBuilderImpl nested) {
            this.join = join;
            this.column = column;
            this.op = op;
            this.value = value;
            this.expr = expr;
            this.nested = nested;
        }
    }

    private final List<Part> parts = new ArrayList<>();
    private ISearchAdapter searchAdapter;

    public ConditionBuilderImpl add(String join, Object column, String op, Object value) {
        parts.add(new Part(join, column, op, value, null, null));
        return this;
    }

    public ConditionBuilderImpl add(String join, String expr) {
        parts.add(new Part(join, null, null, null, expr, null));
        return this;
    }

    public ConditionBuilderImpl add(String join, IConditionBuilder builder) {
        parts.add(new Part(join, null, null, null, null, (ConditionBuilderImpl) builder));
        return this;
    }

    @Override
    public IConditionBuilder and(Object column, String op, Object value) {
        return add(" and ", column, op, value);
    }

    @Override
    public IConditionBuilder and(String expr) {
        return add(" and ", expr);
    }

    @Override
    public IConditionBuilder and(IConditionBuilder builder) {
        return add(" and ", builder);
    }

    @Override
    public IConditionBuilder or(Object column, String op, Object value) {
        return add(" or ", column, op, value);
    }

    @Override
    public IConditionBuilder or(String expr) {
        return add(" or ", expr);
    }

    @Override
    public IConditionBuilder or(IConditionBuilder builder) {
        return add(" or ", builder);
    }

    public void setSearchAdapter(ISearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    public String getSql() {
        StringBuilder sql = new StringBuilder();
        for (Part part : parts) {
            if (sql.length() > 0) {
                sql.append(part.join);
            }
            if (part.expr != null) {
                sql.append(part.expr);
            } else if (part.nested != null) {
                part.nested.setSearchAdapter(searchAdapter);
                sql.append('(').append(part.nested.getSql()).append(')');
            } else {
                String column = searchAdapter != null ? searchAdapter.findColumnName(part.column) : part.column.toString();
                Object value = searchAdapter != null ? searchAdapter.convertValue(part.column, part.value) : part.value;
                sql.append(column).append(' ').append(part.op.trim()).append(' ').append(literal(value));
            }
        }
        return sql.toString();
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> values = new ArrayList<>();
            if (value instanceof Collection) {
                values.addAll((Collection<?>) value);
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    values.add(Array.get(value, i));
                }
            }
            StringBuilder list = new StringBuilder("(");
            for (int i = 0; i < values.size(); i++) {
                list.append(i == 0 ? "" : ",").append(literal(values.get(i)));
            }
            return list.append(')').toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return DatabaseUtils.sqlEscapeString(value.toString());
    }
}
