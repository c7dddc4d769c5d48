package com.nd.android.coresdk.common.orm.frame.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The where clause of a query: conditions "column op value" joined with AND / OR, and raw
 * expressions. Values are bound as parameters; "in" / "not in" take a collection or an array,
 * "between" two values.
 */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private int items;

    private WhereBuilder() {
    }

    /** An empty builder. */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** A builder holding the first condition. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append(items == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(items == 0 ? null : "OR", columnName, op, value);
    }

    /** ANDs another builder's conditions, in brackets. */
    public WhereBuilder and(WhereBuilder where) {
        return appendGroup(items == 0 ? null : "AND", where);
    }

    /** ORs another builder's conditions, in brackets. */
    public WhereBuilder or(WhereBuilder where) {
        return appendGroup(items == 0 ? null : "OR", where);
    }

    /** Appends a raw expression as it is (with its own joining word where it needs one). */
    public WhereBuilder expr(String expr) {
        clause.append(' ').append(expr);
        items++;
        return this;
    }

    /** Appends "column op value" without a joining word. */
    public WhereBuilder expr(String columnName, String op, Object value) {
        return append(null, columnName, op, value);
    }

    public int getWhereItemSize() {
        return items;
    }

    /** The bound values in the order of their placeholders. */
    public Object[] getBindArgs() {
        return args.toArray();
    }

    private WhereBuilder appendGroup(String join, WhereBuilder where) {
        if (where == null || where.items == 0) {
            return this;
        }
        if (join != null) {
            clause.append(' ').append(join);
        }
        clause.append(" (").append(where.clause.toString().trim()).append(')');
        args.addAll(where.args);
        items++;
        return this;
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (join != null) {
            clause.append(' ').append(join);
        }
        String o = op == null ? "=" : op.trim();
        clause.append(' ').append('"').append(columnName).append('"');
        if (value == null) {
            if ("=".equals(o)) {
                clause.append(" IS NULL");
            } else if ("<>".equals(o) || "!=".equals(o)) {
                clause.append(" IS NOT NULL");
            } else {
                clause.append(' ').append(o).append(" NULL");
            }
        } else if ("IN".equalsIgnoreCase(o) || "NOT IN".equalsIgnoreCase(o)) {
            List<Object> values = toList(value);
            clause.append(' ').append(o).append(" (");
            for (int i = 0; i < values.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                args.add(toArg(values.get(i)));
            }
            clause.append(')');
        } else if ("BETWEEN".equalsIgnoreCase(o)) {
            List<Object> values = toList(value);
            if (values.size() != 2) {
                throw new IllegalArgumentException("between takes two values");
            }
            clause.append(" BETWEEN ? AND ?");
            args.add(toArg(values.get(0)));
            args.add(toArg(values.get(1)));
        } else {
            clause.append(' ').append(o).append(" ?");
            args.add(toArg(value));
        }
        items++;
        return this;
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    private static Object toArg(Object value) {
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Enum || value instanceof Character) return value.toString();
        return value;
    }

    /** The clause with '?' placeholders (see {@link #getBindArgs()}). */
    @Override
    public String toString() {
        return clause.toString().trim();
    }
}
