/*
 * Fluent builder that assembles a "select * from" SQL string. where, and and or delegate to one
 * ConditionBuilderImpl. orderBy, groupBy and having store column names resolved through the search
 * adapter when a class was given, or through toString otherwise. build emits the table, where,
 * group by with having, order by, then limit with offset, in that order. A where call must come
 * before and or or, since those methods use the condition builder that only where creates.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.selectBuilder;

import android.text.TextUtils;

import com.nd.sdp.im.common.utils.db.sqlBuilder.ConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.conditionBuilder.ConditionBuilderImpl;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.SearchAdapterFactory;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.condition.IConditionBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IAndBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IConnectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IGroupByBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IHavingBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IOrBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.ISelectBuilder;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select.IWhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectBuilderImpl implements IWhereBuilder, IConnectBuilder, IOrBuilder, IAndBuilder, IGroupByBuilder, IHavingBuilder {

    /**
     * Entries keep their call order, which becomes the SQL sort priority.
     */
    private final List<OrderBy> mOrderByList = new ArrayList<>();
    private long mOffset;
    private Class mClass;
    private String mTableName;

    private ConditionBuilderImpl mConditionBuilder;
    private String mGroupBy;
    private String mHaving;
    /**
     * Zero, the default, means no limit; the offset is only written alongside a positive limit.
     */
    private long mLimit;
    private ISearchAdapter mSearchAdapter;

    public SelectBuilderImpl(Class pClass) {
        if (pClass == null) {
            throw new IllegalArgumentException("target class can't be null");
        }
        mClass = pClass;
        // The adapter may be null for an unsupported class. Columns then fall back to toString,
        // and build throws because no table name can be found.
        mSearchAdapter = SearchAdapterFactory.getInstance().getAdapter(mClass);
    }

    public SelectBuilderImpl(String pTableName) {
        // No adapter is set on this path, so every column argument is rendered by its toString.
        mTableName = pTableName;
    }

    @Override
    public IConnectBuilder where(Object column, String op, Object value) {
        // Each where call replaces any earlier condition instead of combining with it.
        mConditionBuilder = (ConditionBuilderImpl) ConditionBuilder.where(column, op, value);
        return this;
    }

    @Override
    public IConnectBuilder where(String expr) {
        mConditionBuilder = (ConditionBuilderImpl) ConditionBuilder.where(expr);
        return this;
    }

    @Override
    public IConnectBuilder where(IConditionBuilder pBuilder) {
        mConditionBuilder = (ConditionBuilderImpl) ConditionBuilder.where(pBuilder);
        return this;
    }

    @Override
    public IAndBuilder and(Object column, String op, Object value) {
        // Calling and or or before any where throws a NullPointerException, because no condition
        // builder exists yet.
        mConditionBuilder.and(column, op, value);
        return this;
    }

    @Override
    public IAndBuilder and(String expr) {
        mConditionBuilder.and(expr);
        return this;
    }

    @Override
    public IAndBuilder and(IConditionBuilder pBuilder) {
        mConditionBuilder.and(pBuilder);
        return this;
    }

    @Override
    public IOrBuilder or(Object column, String op, Object value) {
        mConditionBuilder.or(column, op, value);
        return this;
    }

    @Override
    public IOrBuilder or(String expr) {
        mConditionBuilder.or(expr);
        return this;
    }

    @Override
    public IOrBuilder or(IConditionBuilder pBuilder) {
        mConditionBuilder.or(pBuilder);
        return this;
    }

    @Override
    public ISelectBuilder orderBy(Object column, boolean... desc) {
        boolean isDesc = false;
        // The varargs flag is optional: only its first element is read, and omitting it means
        // ascending.
        if (desc != null && desc.length > 0) {
            isDesc = desc[0];
        }
        mOrderByList.add(new OrderBy(matchColumnName(column), isDesc));
        return this;
    }

    @Override
    public IHavingBuilder groupBy(Object groupBy) {
        // Only one group-by column is kept; a later call replaces it.
        mGroupBy = matchColumnName(groupBy);
        return this;
    }

    @Override
    public ISelectBuilder limit(long limit) {
        mLimit = limit;
        return this;
    }

    @Override
    public ISelectBuilder offset(long offset) {
        mOffset = offset;
        return this;
    }

    @Override
    public ISelectBuilder havingMax(Object column) {
        // havingMax and havingMin overwrite each other. For example, a column "age" gives " having
        // max(age) ", spaces included.
        mHaving = " having max(" + matchColumnName(column) + ") ";
        return this;
    }

    @Override
    public ISelectBuilder havingMin(Object column) {
        mHaving = " having min(" + matchColumnName(column) + ") ";
        return this;
    }

    private String matchColumnName(Object input) {
        // With an adapter, column objects such as values returned by SelectBuilderHelper proxies
        // are mapped to real column names. Without an adapter, a null input throws a
        // NullPointerException.
        return mSearchAdapter != null ? mSearchAdapter.findColumnName(input) : input.toString();
    }

    private String getTableName() {
        String name;
        // An explicit table name takes precedence over the adapter's table name.
        if (mTableName != null) {
            name = mTableName;
        } else if (mSearchAdapter != null) {
            name = mSearchAdapter.getTableName();
        } else {
            throw new IllegalArgumentException("table name is null or target class is null");
        }
        return name;
    }

    @Override
    public String build() {
        String tableName = getTableName();
        StringBuilder builder = new StringBuilder("select * from ").append(tableName);
        if (mConditionBuilder != null) {
            // The adapter, possibly null, is handed to the condition builder just before it
            // renders, so column lookups use the same adapter as the rest of the query.
            mConditionBuilder.setSearchAdapter(mSearchAdapter);
            builder.append(" where ").append(mConditionBuilder.getSql());
        }
        if (!TextUtils.isEmpty(mGroupBy)) {
            builder.append(" group by ").append(mGroupBy);
            // A having clause is only written after a group by; havingMax or havingMin without
            // groupBy is silently dropped.
            if (mHaving != null && mHaving.length() > 0) {
                builder.append(mHaving);
            }
        }
        if (!mOrderByList.isEmpty()) {
            builder.append(" order by ");
            boolean first = true;
            for (OrderBy orderBy : mOrderByList) {
                // 多个排序字段之间用逗号分隔
                if (!first) {
                    builder.append(", ");
                }
                builder.append(orderBy.toString());
                first = false;
            }
        }
        // For example, limit 10 with offset 20 appends " limit 10 offset 20". A limit of 0 or
        // below omits both parts.
        if (mLimit > 0) {
            builder.append(" limit ").append(mLimit).append(" offset ").append(mOffset);
        }
        return builder.toString();
    }

    private static class OrderBy {
        private String columnName;
        private boolean desc;

        OrderBy(String columnName, boolean desc) {
            this.columnName = columnName;
            this.desc = desc;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // " asc " carries a trailing space while " desc" does not. For example, name ascending
            // followed by age descending renders "name asc , age desc".
            builder.append(columnName).append(desc ? " desc" : " asc ");
            return builder.toString();
        }
    }
}
