package com.nd.android.coresdk.common.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query over one entity's table: where, order, limit and offset. */
public class Selector {
    protected final Class<?> entityType;
    /** The table to read, empty: the entity's own (or the one the caller names). */
    protected final String tableName;
    protected WhereBuilder whereBuilder;
    protected final List<String> orderBys = new ArrayList<>();
    protected int limit = 0;
    protected int offset = 0;

    private Selector(Class<?> entityType, String tableName) {
        this.entityType = entityType;
        this.tableName = tableName == null ? "" : tableName;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType, "");
    }

    /** A query over the table of that name holding the entity's rows. */
    public static Selector from(Class<?> entityType, String tableName) {
        return new Selector(entityType, tableName);
    }

    public String getTableName() {
        return tableName;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where().and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        where().and(where);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        where().or(columnName, op, value);
        return this;
    }

    public Selector or(WhereBuilder where) {
        where().or(where);
        return this;
    }

    public Selector expr(String expr) {
        where().expr(expr);
        return this;
    }

    public Selector expr(String columnName, String op, Object value) {
        where().expr(columnName, op, value);
        return this;
    }

    private WhereBuilder where() {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        return whereBuilder;
    }

    public Selector orderBy(String columnName) {
        orderBys.add('"' + columnName + '"');
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBys.add('"' + columnName + '"' + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The query over the given table. */
    public SqlInfo toSqlInfo(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        SqlInfo info = new SqlInfo();
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toString());
            info.addBindArgs(whereBuilder.getBindArgs());
        }
        if (!orderBys.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBys.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(orderBys.get(i));
            }
        }
        if (limit > 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit > 0 ? limit : -1).append(" OFFSET ").append(offset);
        }
        info.setSql(sql.toString());
        return info;
    }
}
