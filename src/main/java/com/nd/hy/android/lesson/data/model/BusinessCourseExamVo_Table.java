/*
 * Holds the DBFlow property objects for the four columns of business_course_exam_vo and resolves a
 * column name to its property. The adapter takes its ContentValues keys, its column list, its key
 * conditions and its name lookup from here. PROPERTY_CONVERTER exposes the same lookup to
 * content-provider code.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BusinessCourseExamVo_Table {
    /**
     * Delegates to getProperty, so a name unknown there fails the same way here.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public IProperty fromName(String name) {
            return BusinessCourseExamVo_Table.getProperty(name);
        }
    };

    public static final Property<String> user_id = new Property<String>(BusinessCourseExamVo.class, "user_id");

    public static final Property<String> business_course_id = new Property<String>(BusinessCourseExamVo.class, "business_course_id");

    public static final Property<String> exam_id = new Property<String>(BusinessCourseExamVo.class, "exam_id");

    /**
     * This is an IntProperty rather than a Property<String>, matching the INTEGER column and the
     * int binding in the adapter.
     */
    public static final IntProperty progress_percent_condition = new IntProperty(BusinessCourseExamVo.class, "progress_percent_condition");

    public BusinessCourseExamVo_Table() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final IProperty[] getAllColumnProperties() {
        // Builds a new array on each call, in the same order as the adapter's INSERT column list.
        return new IProperty[]{user_id, business_course_id, exam_id, progress_percent_condition};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting normalizes the name, so both exam_id and `exam_id` reach the same case label.
        final String colName = QueryBuilder.quoteIfNeeded(columnName);
        switch (colName) {
            case "`user_id`":
                return user_id;

            case "`business_course_id`":
                return business_course_id;

            case "`exam_id`":
                return exam_id;

            case "`progress_percent_condition`":
                return progress_percent_condition;

            default:
                // Any other name, including a column from another table, throws rather than
                // returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
