// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// a column of a model's table, as the generated *_Table classes declare it, and the conditions that
// the code builds on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseProperty implements IProperty {

    private final NameAlias nameAlias;

    /** The table is the model class the generated code names; the column is one of its table's. */
    protected BaseProperty(Class<?> table, String columnName) {
        this.nameAlias = new NameAlias(columnName);
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    /** The column's name as a cursor and ContentValues know it. */
    public String getCursorKey() {
        return nameAlias.getName();
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }

    public Condition eq(Object value) {
        return new Condition(nameAlias, "=", value);
    }

    public Condition is(Object value) {
        return eq(value);
    }

    public Condition notEq(Object value) {
        return new Condition(nameAlias, "!=", value);
    }

    public Condition isNull() {
        return eq(null);
    }

    public Condition in(Object firstValue, Object... values) {
        List<Object> all = new ArrayList<>();
        all.add(firstValue);
        all.addAll(Arrays.asList(values));
        return in(all);
    }

    public Condition in(Collection<?> values) {
        return new Condition(nameAlias, values);
    }
}
