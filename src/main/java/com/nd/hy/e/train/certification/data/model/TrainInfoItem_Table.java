package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * The columns of the `TrainInfoItem` table, one per field the table keeps.
 */
public final class TrainInfoItem_Table {

  public static final Property<String> id = new Property<String>(TrainInfoItem.class, "id");

  public static final Property<String> title = new Property<String>(TrainInfoItem.class, "title");

  public static final Property<String> description = new Property<String>(TrainInfoItem.class, "description");

  public static final Property<String> coverUrl = new Property<String>(TrainInfoItem.class, "coverUrl");

  public static final IntProperty userCount = new IntProperty(TrainInfoItem.class, "userCount");

  public static final IntProperty periodDisplayType = new IntProperty(TrainInfoItem.class, "periodDisplayType");

  public static final DoubleProperty courseHour = new DoubleProperty(TrainInfoItem.class, "courseHour");

  public static final IntProperty courseCount = new IntProperty(TrainInfoItem.class, "courseCount");

  public static final Property<Boolean> experienceType = new Property<Boolean>(TrainInfoItem.class, "experienceType");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,title,description,coverUrl,userCount,periodDisplayType,courseHour,courseCount,experienceType};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`title`":
        return title;
      case "`description`":
        return description;
      case "`coverUrl`":
        return coverUrl;
      case "`userCount`":
        return userCount;
      case "`periodDisplayType`":
        return periodDisplayType;
      case "`courseHour`":
        return courseHour;
      case "`courseCount`":
        return courseCount;
      case "`experienceType`":
        return experienceType;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
