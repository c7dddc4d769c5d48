// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// an SQL function over columns (COUNT), selected like a column.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String name;
    private final IProperty[] arguments;

    private Method(String name, IProperty... arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    /** COUNT(*), or COUNT of the given columns. */
    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(name).append('(');
        for (int i = 0; i < arguments.length; i++) {
            query.append(i > 0 ? "," : "").append(arguments[i].getQuery());
        }
        return query.append(arguments.length == 0 ? "*)" : ")").toString();
    }
}
