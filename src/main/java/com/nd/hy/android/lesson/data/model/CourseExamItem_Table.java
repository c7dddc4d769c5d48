package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `course_exam_item`.
 */
public final class CourseExamItem_Table {
  public static final Property<String> user_id = new Property<String>(CourseExamItem.class, "user_id");

  public static final Property<String> _id = new Property<String>(CourseExamItem.class, "_id");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,_id};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`user_id`": {
        return CourseExamItem_Table.user_id;
      }
      case "`_id`": {
        return CourseExamItem_Table._id;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
