package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `sign_point_data`.
 */
public final class SignPointData_Table {
  public static final Property<String> sign_point_id = new Property<String>(SignPointData.class, "sign_point_id");

  public static final Property<String> _id = new Property<String>(SignPointData.class, "_id");

  public static final Property<String> user_id = new Property<String>(SignPointData.class, "user_id");

  public static final Property<String> name = new Property<String>(SignPointData.class, "name");

  public static final IntProperty type = new IntProperty(SignPointData.class, "type");

  public static final Property<String> sign_start_time = new Property<String>(SignPointData.class, "sign_start_time");

  public static final Property<String> sign_end_time = new Property<String>(SignPointData.class, "sign_end_time");

  public static final Property<String> location = new Property<String>(SignPointData.class, "location");

  public static final Property<String> detail_location = new Property<String>(SignPointData.class, "detail_location");

  public static final Property<String> h5_url = new Property<String>(SignPointData.class, "h5_url");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{sign_point_id,_id,user_id,name,type,sign_start_time,sign_end_time,location,detail_location,h5_url};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`sign_point_id`": {
        return SignPointData_Table.sign_point_id;
      }
      case "`_id`": {
        return SignPointData_Table._id;
      }
      case "`user_id`": {
        return SignPointData_Table.user_id;
      }
      case "`name`": {
        return SignPointData_Table.name;
      }
      case "`type`": {
        return SignPointData_Table.type;
      }
      case "`sign_start_time`": {
        return SignPointData_Table.sign_start_time;
      }
      case "`sign_end_time`": {
        return SignPointData_Table.sign_end_time;
      }
      case "`location`": {
        return SignPointData_Table.location;
      }
      case "`detail_location`": {
        return SignPointData_Table.detail_location;
      }
      case "`h5_url`": {
        return SignPointData_Table.h5_url;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
