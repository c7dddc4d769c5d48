// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// builds the text of a statement. Values go in as parameters ("?", with the value kept for binding)
// when the builder binds, else into the text as SQL literals (getQuery() of a query, which callers
// hand on as text).
package com.raizlabs.android.dbflow.sql;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final StringBuilder query = new StringBuilder();
    private final List<Object> args;

    public QueryBuilder(boolean bindValues) {
        args = bindValues ? new ArrayList<>() : null;
    }

    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }

    public QueryBuilder append(Object text) {
        query.append(text);
        return this;
    }

    public QueryBuilder appendValue(Object value) {
        Object dbValue = toDatabaseValue(value);
        if (args != null && dbValue != null) {
            args.add(dbValue);
            query.append('?');
        } else if (dbValue == null) {
            query.append("NULL");
        } else if (dbValue instanceof Number) {
            query.append(dbValue);
        } else {
            query.append(DatabaseUtils.sqlEscapeString(String.valueOf(dbValue)));
        }
        return this;
    }

    /** A value as its column stores it: through the registered type converter, if any. */
    @SuppressWarnings("unchecked")
    private static Object toDatabaseValue(Object value) {
        if (value == null) {
            return null;
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        if (converter != null) {
            return converter.getDBValue(value);
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return value instanceof Enum ? ((Enum<?>) value).name() : value;
    }

    public Object[] getArgs() {
        return args == null ? new Object[0] : args.toArray();
    }

    public String[] getStringArgs() {
        String[] strings = new String[args == null ? 0 : args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    public String getQuery() {
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
