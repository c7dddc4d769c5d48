package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `course_action_rule`.
 */
public final class CourseActionRule_Table {
  public static final Property<String> _id = new Property<String>(CourseActionRule.class, "_id");

  public static final Property<String> user_id = new Property<String>(CourseActionRule.class, "user_id");

  public static final Property<Boolean> result = new Property<Boolean>(CourseActionRule.class, "result");

  public static final Property<CourseActionRule.CourseAction> action = new Property<CourseActionRule.CourseAction>(CourseActionRule.class, "action");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,user_id,result,action};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return CourseActionRule_Table._id;
      }
      case "`user_id`": {
        return CourseActionRule_Table.user_id;
      }
      case "`result`": {
        return CourseActionRule_Table.result;
      }
      case "`action`": {
        return CourseActionRule_Table.action;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
