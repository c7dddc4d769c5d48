/*
 * Names the four columns of pager_result_course_user_vo as typed DBFlow properties and resolves a
 * column name to one of them. The adapter uses getAllColumnProperties and getProperty. getProperty
 * quotes the name first, so the switch only ever compares backtick-quoted names.
 * PROPERTY_CONVERTER gives content-provider code the same lookup.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.hy.android.lesson.data.serializable.CourseUserVo;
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
public final class PagerResultCourseUserVo_Table {

    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

        {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }@Override
        public IProperty fromName(String s) {
            return getProperty(s);
        }
    };

    /**
     * Together with business_course_id, forms the composite primary key that the adapter's
     * condition clause matches on.
     */
    public static final Property<String> user_id = new Property<>(PagerResultCourseUserVo.class, "user_id");

    public static final Property<String> business_course_id = new Property<>(PagerResultCourseUserVo.class, "business_course_id");

    public static final IntProperty total = new IntProperty(PagerResultCourseUserVo.class, "total");

    /**
     * The property carries the list type for queries, while the table column is TEXT written by
     * the adapter's list converter.
     */
    public static final Property<List<CourseUserVo>> items = new Property<>(PagerResultCourseUserVo.class, "items");

    public static final IProperty[] getAllColumnProperties() {
        // The order matches the adapter's insert placeholders: user_id, business_course_id, total,
        // items.
        return new IProperty[]{user_id,business_course_id,total,items};
    }

    public static BaseProperty getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`":
                return user_id;
            case "`business_course_id`":
                return business_course_id;
            case "`total`":
                return total;
            case "`items`":
                return items;
            default:
                // Reached for any name that is not one of these four columns after quoting, e.g.
                // _id, which belongs to another table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public PagerResultCourseUserVo_Table() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

}
