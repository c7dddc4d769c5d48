package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `sign_point_data`.
 */
public final class SignPointData_Table {
  public static final Property<String> _id = new Property<String>(SignPointData.class, "_id");

  public static final Property<String> user_id = new Property<String>(SignPointData.class, "user_id");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,user_id};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return SignPointData_Table._id;
      }
      case "`user_id`": {
        return SignPointData_Table.user_id;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
