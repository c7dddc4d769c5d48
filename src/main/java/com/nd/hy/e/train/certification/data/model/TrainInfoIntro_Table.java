package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * The columns of the `TrainInfoIntro` table, one per field the table keeps.
 */
public final class TrainInfoIntro_Table {

  public static final Property<String> id = new Property<String>(TrainInfoIntro.class, "id");

  public static final IntProperty projectId = new IntProperty(TrainInfoIntro.class, "projectId");

  public static final Property<String> title = new Property<String>(TrainInfoIntro.class, "title");

  public static final Property<String> description = new Property<String>(TrainInfoIntro.class, "description");

  public static final Property<String> coverUrl = new Property<String>(TrainInfoIntro.class, "coverUrl");

  public static final Property<String> cover = new Property<String>(TrainInfoIntro.class, "cover");

  public static final Property<String> attention = new Property<String>(TrainInfoIntro.class, "attention");

  public static final IntProperty selectCourseConfig = new IntProperty(TrainInfoIntro.class, "selectCourseConfig");

  public static final Property<String> selectCourseCaption = new Property<String>(TrainInfoIntro.class, "selectCourseCaption");

  public static final IntProperty visibleConfig = new IntProperty(TrainInfoIntro.class, "visibleConfig");

  public static final IntProperty unlockCriteria = new IntProperty(TrainInfoIntro.class, "unlockCriteria");

  public static final IntProperty requireCourseCount = new IntProperty(TrainInfoIntro.class, "requireCourseCount");

  public static final IntProperty optionCourseCount = new IntProperty(TrainInfoIntro.class, "optionCourseCount");

  public static final IntProperty examCount = new IntProperty(TrainInfoIntro.class, "examCount");

  public static final IntProperty userCount = new IntProperty(TrainInfoIntro.class, "userCount");

  public static final DoubleProperty requireHour = new DoubleProperty(TrainInfoIntro.class, "requireHour");

  public static final DoubleProperty optionHour = new DoubleProperty(TrainInfoIntro.class, "optionHour");

  public static final Property<String> registStartTime = new Property<String>(TrainInfoIntro.class, "registStartTime");

  public static final Property<String> registEndTime = new Property<String>(TrainInfoIntro.class, "registEndTime");

  public static final IntProperty studyTimeLimitType = new IntProperty(TrainInfoIntro.class, "studyTimeLimitType");

  public static final Property<String> studyStartTime = new Property<String>(TrainInfoIntro.class, "studyStartTime");

  public static final Property<String> studyEndTime = new Property<String>(TrainInfoIntro.class, "studyEndTime");

  public static final IntProperty studyDays = new IntProperty(TrainInfoIntro.class, "studyDays");

  public static final IntProperty registType = new IntProperty(TrainInfoIntro.class, "registType");

  public static final Property<String> registAttention = new Property<String>(TrainInfoIntro.class, "registAttention");

  public static final DoubleProperty demandRequireHour = new DoubleProperty(TrainInfoIntro.class, "demandRequireHour");

  public static final DoubleProperty demandOptionHour = new DoubleProperty(TrainInfoIntro.class, "demandOptionHour");

  public static final Property<String> serverTime = new Property<String>(TrainInfoIntro.class, "serverTime");

  public static final IntProperty registNumLimit = new IntProperty(TrainInfoIntro.class, "registNumLimit");

  public static final Property<Boolean> enabled = new Property<Boolean>(TrainInfoIntro.class, "enabled");

  public static final IntProperty trainStatus = new IntProperty(TrainInfoIntro.class, "trainStatus");

  public static final DoubleProperty courseHour = new DoubleProperty(TrainInfoIntro.class, "courseHour");

  public static final DoubleProperty demandCourseHour = new DoubleProperty(TrainInfoIntro.class, "demandCourseHour");

  public static final IntProperty registNum = new IntProperty(TrainInfoIntro.class, "registNum");

  public static final IntProperty periodDisplayType = new IntProperty(TrainInfoIntro.class, "periodDisplayType");

  public static final Property<Boolean> hasEnrollVoucheer = new Property<Boolean>(TrainInfoIntro.class, "hasEnrollVoucheer");

  public static final Property<Boolean> canScanUserEnrollVoucher = new Property<Boolean>(TrainInfoIntro.class, "canScanUserEnrollVoucher");

  public static final Property<Boolean> isAccessed = new Property<Boolean>(TrainInfoIntro.class, "isAccessed");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,projectId,title,description,coverUrl,cover,attention,selectCourseConfig,selectCourseCaption,visibleConfig,unlockCriteria,requireCourseCount,optionCourseCount,examCount,userCount,requireHour,optionHour,registStartTime,registEndTime,studyTimeLimitType,studyStartTime,studyEndTime,studyDays,registType,registAttention,demandRequireHour,demandOptionHour,serverTime,registNumLimit,enabled,trainStatus,courseHour,demandCourseHour,registNum,periodDisplayType,hasEnrollVoucheer,canScanUserEnrollVoucher,isAccessed};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`projectId`":
        return projectId;
      case "`title`":
        return title;
      case "`description`":
        return description;
      case "`coverUrl`":
        return coverUrl;
      case "`cover`":
        return cover;
      case "`attention`":
        return attention;
      case "`selectCourseConfig`":
        return selectCourseConfig;
      case "`selectCourseCaption`":
        return selectCourseCaption;
      case "`visibleConfig`":
        return visibleConfig;
      case "`unlockCriteria`":
        return unlockCriteria;
      case "`requireCourseCount`":
        return requireCourseCount;
      case "`optionCourseCount`":
        return optionCourseCount;
      case "`examCount`":
        return examCount;
      case "`userCount`":
        return userCount;
      case "`requireHour`":
        return requireHour;
      case "`optionHour`":
        return optionHour;
      case "`registStartTime`":
        return registStartTime;
      case "`registEndTime`":
        return registEndTime;
      case "`studyTimeLimitType`":
        return studyTimeLimitType;
      case "`studyStartTime`":
        return studyStartTime;
      case "`studyEndTime`":
        return studyEndTime;
      case "`studyDays`":
        return studyDays;
      case "`registType`":
        return registType;
      case "`registAttention`":
        return registAttention;
      case "`demandRequireHour`":
        return demandRequireHour;
      case "`demandOptionHour`":
        return demandOptionHour;
      case "`serverTime`":
        return serverTime;
      case "`registNumLimit`":
        return registNumLimit;
      case "`enabled`":
        return enabled;
      case "`trainStatus`":
        return trainStatus;
      case "`courseHour`":
        return courseHour;
      case "`demandCourseHour`":
        return demandCourseHour;
      case "`registNum`":
        return registNum;
      case "`periodDisplayType`":
        return periodDisplayType;
      case "`hasEnrollVoucheer`":
        return hasEnrollVoucheer;
      case "`canScanUserEnrollVoucher`":
        return canScanUserEnrollVoucher;
      case "`isAccessed`":
        return isAccessed;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
