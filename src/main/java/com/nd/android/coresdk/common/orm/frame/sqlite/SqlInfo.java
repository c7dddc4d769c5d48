package com.nd.android.coresdk.common.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An SQL statement with the values bound to its '?' placeholders. */
public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<>();

    public SqlInfo() {
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        addBindArgs(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        bindArgs.add(arg);
    }

    public void addBindArgs(Object... args) {
        if (args != null) {
            bindArgs.addAll(Arrays.asList(args));
        }
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    /** The bound values as strings, for a query (null stays null). */
    public String[] getBindArgsAsStrArray() {
        String[] result = new String[bindArgs.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = bindArgs.get(i);
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }
}
