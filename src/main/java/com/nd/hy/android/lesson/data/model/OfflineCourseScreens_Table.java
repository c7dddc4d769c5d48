/*
 * Declares the four column properties of the OfflineCourseScreens table for DBFlow queries and
 * maps a column name back to its property. getProperty quotes the incoming name before matching,
 * so plain and backtick-quoted names resolve to the same constant. PROPERTY_CONVERTER sends
 * content-provider name lookups through that same switch.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

/**
 * This is generated code. Please do not modify
 */
public final class OfflineCourseScreens_Table {

    /**
     * Hands every name to getProperty, so an unknown name throws the same IllegalArgumentException
     * as a direct call.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

        {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }@Override
        public IProperty fromName(String s) {
            return getProperty(s);
        }
    };

    public static final Property<String> _id = new Property<>(OfflineCourseScreens.class, "_id");

    public static final Property<String> user_id = new Property<>(OfflineCourseScreens.class, "user_id");

    public static final IntProperty total = new IntProperty(OfflineCourseScreens.class, "total");

    /**
     * The list type only tags the property for typed queries; this class does no conversion of the
     * stored value.
     */
    public static final Property<List<OfflineCourseScreenItem>> items = new Property<>(OfflineCourseScreens.class, "items");

    /**
     * Builds a new array on each call, in the order _id, user_id, total, items, so a caller can
     * change it without touching the shared constants.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id,user_id,total,items};
    }

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, e.g. total becomes `total`, which is the
        // only form the cases below compare against.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`":
                return _id;
            case "`user_id`":
                return user_id;
            case "`total`":
                return total;
            case "`items`":
                return items;
            default:
                // Any name outside these four ends here, including a valid column of another
                // table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public OfflineCourseScreens_Table() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

}
