/*
 * Static column descriptors for the TrainProgress table, used when building DBFlow queries against
 * its 19 columns. getAllColumnProperties hands out every descriptor in declaration order.
 * getProperty maps a column name, quoted or not, back to its descriptor. PROPERTY_CONVERTER
 * exposes that same lookup through the content-provider converter interface, so name resolution
 * has a single source.
 */
package com.nd.hy.e.train.certification.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainProgress_Table {
  /**
   * Each handle pairs the model class with one column name, and its type sets the value type used
   * in conditions: Property<String> for text columns, IntProperty for integer columns and
   * DoubleProperty for the hour amounts.
   */
  public static final Property<String> trainId = new Property<String>(TrainProgress.class, "trainId");

  public static final IntProperty registStatus = new IntProperty(TrainProgress.class, "registStatus");

  public static final DoubleProperty requireHour = new DoubleProperty(TrainProgress.class, "requireHour");

  public static final DoubleProperty optionHour = new DoubleProperty(TrainProgress.class, "optionHour");

  public static final DoubleProperty courseHour = new DoubleProperty(TrainProgress.class, "courseHour");

  public static final DoubleProperty demandRequireHour = new DoubleProperty(TrainProgress.class, "demandRequireHour");

  public static final DoubleProperty demandOptionHour = new DoubleProperty(TrainProgress.class, "demandOptionHour");

  public static final DoubleProperty demandCourseHour = new DoubleProperty(TrainProgress.class, "demandCourseHour");

  public static final DoubleProperty finishRequireHour = new DoubleProperty(TrainProgress.class, "finishRequireHour");

  public static final DoubleProperty finishOptionHour = new DoubleProperty(TrainProgress.class, "finishOptionHour");

  public static final DoubleProperty finishDemandCourseHour = new DoubleProperty(TrainProgress.class, "finishDemandCourseHour");

  public static final Property<String> lastStudyCourseId = new Property<String>(TrainProgress.class, "lastStudyCourseId");

  /**
   * This column name is written with underscores, unlike the others, and getProperty only matches
   * that exact spelling.
   */
  public static final IntProperty last_study_course_id_source = new IntProperty(TrainProgress.class, "last_study_course_id_source");

  public static final Property<String> targetId = new Property<String>(TrainProgress.class, "targetId");

  public static final IntProperty targetType = new IntProperty(TrainProgress.class, "targetType");

  public static final IntProperty studyTime = new IntProperty(TrainProgress.class, "studyTime");

  public static final Property<String> lastStudyDate = new Property<String>(TrainProgress.class, "lastStudyDate");

  public static final Property<String> beginStudyDate = new Property<String>(TrainProgress.class, "beginStudyDate");

  public static final IntProperty userTrainStudyStatus = new IntProperty(TrainProgress.class, "userTrainStudyStatus");

  public TrainProgress_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * A fresh array is built on each call, so a caller may reorder or overwrite it without affecting
   * other callers. The order follows the field declarations, starting at trainId and ending at
   * userTrainStudyStatus.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{trainId,registStatus,requireHour,optionHour,courseHour,demandRequireHour,demandOptionHour,demandCourseHour,finishRequireHour,finishOptionHour,finishDemandCourseHour,lastStudyCourseId,last_study_course_id_source,targetId,targetType,studyTime,lastStudyDate,beginStudyDate,userTrainStudyStatus};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both forms match the backticked case labels: "trainId" and "`trainId`"
    // both become "`trainId`". Matching is case-sensitive, so "TrainId" falls through to the
    // exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`trainId`":
        return trainId;
      case "`registStatus`":
        return registStatus;
      case "`requireHour`":
        return requireHour;
      case "`optionHour`":
        return optionHour;
      case "`courseHour`":
        return courseHour;
      case "`demandRequireHour`":
        return demandRequireHour;
      case "`demandOptionHour`":
        return demandOptionHour;
      case "`demandCourseHour`":
        return demandCourseHour;
      case "`finishRequireHour`":
        return finishRequireHour;
      case "`finishOptionHour`":
        return finishOptionHour;
      case "`finishDemandCourseHour`":
        return finishDemandCourseHour;
      case "`lastStudyCourseId`":
        return lastStudyCourseId;
      case "`last_study_course_id_source`":
        return last_study_course_id_source;
      case "`targetId`":
        return targetId;
      case "`targetType`":
        return targetType;
      case "`studyTime`":
        return studyTime;
      case "`lastStudyDate`":
        return lastStudyDate;
      case "`beginStudyDate`":
        return beginStudyDate;
      case "`userTrainStudyStatus`":
        return userTrainStudyStatus;
      default:
        // An unknown column throws instead of returning null, so callers never get a null
        // descriptor back.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Content-provider code that resolves columns by name goes through getProperty, so it gets the
   * same quoting rule and the same exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };
}
