package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `course_doc_progress`.
 */
public final class CourseDocProgress_Table {
  public static final Property<String> course_id = new Property<String>(CourseDocProgress.class, "course_id");

  public static final Property<String> doc_id = new Property<String>(CourseDocProgress.class, "doc_id");

  public static final Property<ProgressData> progress_data = new Property<ProgressData>(CourseDocProgress.class, "progress_data");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{course_id,doc_id,progress_data};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`course_id`": {
        return CourseDocProgress_Table.course_id;
      }
      case "`doc_id`": {
        return CourseDocProgress_Table.doc_id;
      }
      case "`progress_data`": {
        return CourseDocProgress_Table.progress_data;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
