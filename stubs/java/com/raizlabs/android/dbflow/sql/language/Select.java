// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// a SELECT of all columns, or of the given columns and functions.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        StringBuilder head = new StringBuilder("SELECT ");
        for (int i = 0; i < properties.length; i++) {
            head.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return new From<>(head.append(properties.length == 0 ? "*" : "").toString(), true, table);
    }
}
