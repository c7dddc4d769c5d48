package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * The columns of the `TrainCourse` table, one per field the table keeps.
 */
public final class TrainCourse_Table {

  public static final Property<String> courseId = new Property<String>(TrainCourse.class, "courseId");

  public static final Property<String> trainCourseId = new Property<String>(TrainCourse.class, "trainCourseId");

  public static final Property<String> trainId = new Property<String>(TrainCourse.class, "trainId");

  public static final Property<String> businessType = new Property<String>(TrainCourse.class, "businessType");

  public static final Property<Integer> source = new Property<Integer>(TrainCourse.class, "source");

  public static final IntProperty experienceType = new IntProperty(TrainCourse.class, "experienceType");

  public static final IntProperty progress = new IntProperty(TrainCourse.class, "progress");

  public static final IntProperty courseType = new IntProperty(TrainCourse.class, "courseType");

  public static final Property<String> title = new Property<String>(TrainCourse.class, "title");

  public static final Property<String> frontCoverObjectId = new Property<String>(TrainCourse.class, "frontCoverObjectId");

  public static final Property<String> frontCoverUrl = new Property<String>(TrainCourse.class, "frontCoverUrl");

  public static final Property<String> summary = new Property<String>(TrainCourse.class, "summary");

  public static final DoubleProperty hour = new DoubleProperty(TrainCourse.class, "hour");

  public static final DoubleProperty finishHour = new DoubleProperty(TrainCourse.class, "finishHour");

  public static final IntProperty finishResourceCount = new IntProperty(TrainCourse.class, "finishResourceCount");

  public static final IntProperty resourceTotalCount = new IntProperty(TrainCourse.class, "resourceTotalCount");

  public static final Property<Boolean> isSelected = new Property<Boolean>(TrainCourse.class, "isSelected");

  public static final IntProperty periodDisplayType = new IntProperty(TrainCourse.class, "periodDisplayType");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{courseId,trainCourseId,trainId,businessType,source,experienceType,progress,courseType,title,frontCoverObjectId,frontCoverUrl,summary,hour,finishHour,finishResourceCount,resourceTotalCount,isSelected,periodDisplayType};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`courseId`":
        return courseId;
      case "`trainCourseId`":
        return trainCourseId;
      case "`trainId`":
        return trainId;
      case "`businessType`":
        return businessType;
      case "`source`":
        return source;
      case "`experienceType`":
        return experienceType;
      case "`progress`":
        return progress;
      case "`courseType`":
        return courseType;
      case "`title`":
        return title;
      case "`frontCoverObjectId`":
        return frontCoverObjectId;
      case "`frontCoverUrl`":
        return frontCoverUrl;
      case "`summary`":
        return summary;
      case "`hour`":
        return hour;
      case "`finishHour`":
        return finishHour;
      case "`finishResourceCount`":
        return finishResourceCount;
      case "`resourceTotalCount`":
        return resourceTotalCount;
      case "`isSelected`":
        return isSelected;
      case "`periodDisplayType`":
        return periodDisplayType;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
