package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `course_user_list`.
 */
public final class CourseUserItem_Table {
  public static final Property<String> user_id = new Property<String>(CourseUserItem.class, "user_id");

  public static final Property<String> course_id = new Property<String>(CourseUserItem.class, "course_id");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,course_id};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`user_id`": {
        return CourseUserItem_Table.user_id;
      }
      case "`course_id`": {
        return CourseUserItem_Table.course_id;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
