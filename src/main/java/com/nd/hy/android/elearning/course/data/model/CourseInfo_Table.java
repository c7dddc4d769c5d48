package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The key columns of the table course_info (CourseInfo): the course and the user.
 */
public final class CourseInfo_Table {

    public static final Property<String> _id = new Property<String>(CourseInfo.class, "_id");

    public static final Property<String> user_id = new Property<String>(CourseInfo.class, "user_id");
}
