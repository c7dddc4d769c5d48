/*
 * Declares one typed DBFlow property per column of the user_resourcse_record_vo table, which
 * queries and the adapter use to name columns, for example in the primary key clause.
 * getAllColumnProperties lists them in the same order as the adapter's INSERT column list.
 * getProperty maps a column name, quoted or bare, back to its property, and PROPERTY_CONVERTER
 * offers that lookup to DBFlow's content provider support.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class UserResourceRecordVo_Table {
    public static final Property<String> user_id = new Property<>(UserResourceRecordVo.class, "user_id");

    public static final Property<String> business_course_id = new Property<>(UserResourceRecordVo.class, "business_course_id");

    public static final Property<String> _id = new Property<>(UserResourceRecordVo.class, "_id");

    public static final Property<String> lesson_id = new Property<>(UserResourceRecordVo.class, "lesson_id");

    public static final Property<String> name = new Property<>(UserResourceRecordVo.class, "name");

    public static final IntProperty type = new IntProperty(UserResourceRecordVo.class, "type");

    public static final IntProperty status = new IntProperty(UserResourceRecordVo.class, "status");

    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, though its elements are the shared static properties.
        return new IProperty[]{user_id,business_course_id,_id,lesson_id,name,type,status};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets a bare name such as status match the backtick-quoted case labels.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`":  return user_id;
            case "`business_course_id`":  return business_course_id;
            case "`_id`":  return _id;
            case "`lesson_id`":  return lesson_id;
            case "`name`":  return name;
            case "`type`":  return type;
            case "`status`":  return status;
            // Any other name, such as a column of another table, fails here instead of returning
            // null.
            default:  throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public UserResourceRecordVo_Table() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        {
            if (false) {
                System.out.println(Hack.class);
            }
        }

        @Override public IProperty fromName(String name) {
            // Uses the same quoting lookup, so it throws on unknown names too.
            return getProperty(name);
        }
    };
}
