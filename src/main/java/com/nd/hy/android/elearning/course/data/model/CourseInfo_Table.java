package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The key columns of the table course_info (CourseInfo): the course and the user.
 */
public final class CourseInfo_Table {

    public static final Property<String> _id = new Property<String>(CourseInfo.class, "_id");

    public static final Property<String> user_id = new Property<String>(CourseInfo.class, "user_id");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{_id, user_id};
    }

    /**
     * The property of a column name, quoted or not; another name throws IllegalArgumentException.
     */
    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                return _id;
            case "`user_id`":
                return user_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
