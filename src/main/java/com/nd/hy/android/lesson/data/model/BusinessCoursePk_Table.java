/*
 * Declares the DBFlow property objects for the six text columns of business_course_pk and maps a
 * column name to its property. BusinessCoursePk_Adapter uses these for its ContentValues keys, its
 * column list, its primary-key conditions and its name lookup. PROPERTY_CONVERTER offers the same
 * lookup to content-provider code.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BusinessCoursePk_Table {
    /**
     * Routes through getProperty, so unknown names throw here too.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return BusinessCoursePk_Table.getProperty(name);
        }
    };

    public static final Property<String> user_id = new Property<String>(BusinessCoursePk.class, "user_id");

    public static final Property<String> business_course_pk_id = new Property<String>(BusinessCoursePk.class, "business_course_pk_id");

    /**
     * The column named _id holds the model's businessCourseId, as the adapter maps it.
     */
    public static final Property<String> _id = new Property<String>(BusinessCoursePk.class, "_id");

    public static final Property<String> chapter_id = new Property<String>(BusinessCoursePk.class, "chapter_id");

    public static final Property<String> pk_id = new Property<String>(BusinessCoursePk.class, "pk_id");

    public static final Property<String> create_time = new Property<String>(BusinessCoursePk.class, "create_time");

    public BusinessCoursePk_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // Built fresh on each call, in the same order as the adapter's INSERT columns.
        return new IProperty[]{user_id, business_course_pk_id, _id, chapter_id, pk_id, create_time};
    }

    public static BaseProperty getProperty(String columnName) {
        // Adds backticks when they are absent, so create_time and `create_time` resolve to the
        // same property.
        final String colName = QueryBuilder.quoteIfNeeded(columnName);
        switch (colName) {
            case "`user_id`":
                return user_id;

            case "`business_course_pk_id`":
                return business_course_pk_id;

            case "`_id`":
                return _id;

            case "`chapter_id`":
                return chapter_id;

            case "`pk_id`":
                return pk_id;

            case "`create_time`":
                return create_time;

            default:
                // Any unlisted name throws instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
