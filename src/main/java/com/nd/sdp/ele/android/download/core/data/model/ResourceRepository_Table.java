package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The DBFlow columns of {@link ResourceRepository}, as DBFlow's annotation processor makes them; written here,
 * as no processor runs in the build.
 */
public final class ResourceRepository_Table {

    public static final LongProperty id = new LongProperty(ResourceRepository.class, "id");

    public static final LongProperty taskId = new LongProperty(ResourceRepository.class, "taskId");

    public static final Property<String> name = new Property<>(ResourceRepository.class, "name");

    public static final Property<String> uri = new Property<>(ResourceRepository.class, "uri");

    public static final Property<String> extraData = new Property<>(ResourceRepository.class, "extraData");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id,taskId,name,uri,extraData};
    }

    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`taskId`": {
                return taskId;
            }
            case "`name`": {
                return name;
            }
            case "`uri`": {
                return uri;
            }
            case "`extraData`": {
                return extraData;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
