/*
 * Holds one static DBFlow property per column of `course_exam_list`, used by the adapter for
 * ContentValues keys and key conditions, and by callers to build typed queries.
 * getAllColumnProperties lists them in the same order as the adapter's INSERT columns. getProperty
 * resolves a column name to its property, and PROPERTY_CONVERTER exposes that same lookup to
 * DBFlow's content provider layer.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseExamItem_Table {
  /**
   * Routes content-provider name lookups to getProperty, so they follow the same matching and the
   * same exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String name) {
      return CourseExamItem_Table.getProperty(name);
    }
  };

  public static final Property<String> _id = new Property<String>(CourseExamItem.class, "_id");

  public static final Property<String> course_id = new Property<String>(CourseExamItem.class, "course_id");

  public static final Property<String> user_id = new Property<String>(CourseExamItem.class, "user_id");

  public static final Property<String> title = new Property<String>(CourseExamItem.class, "title");

  public static final IntProperty duration = new IntProperty(CourseExamItem.class, "duration");

  public static final Property<String> begin_time = new Property<String>(CourseExamItem.class, "begin_time");

  public static final Property<String> end_time = new Property<String>(CourseExamItem.class, "end_time");

  public static final IntProperty exam_chance = new IntProperty(CourseExamItem.class, "exam_chance");

  public static final IntProperty passing_score = new IntProperty(CourseExamItem.class, "passing_score");

  public static final IntProperty total_score = new IntProperty(CourseExamItem.class, "total_score");

  public static final IntProperty progress_percent_condition = new IntProperty(CourseExamItem.class, "progress_percent_condition");

  public static final IntProperty course_regist_type = new IntProperty(CourseExamItem.class, "course_regist_type");

  /**
   * Typed as the nested entity while the column itself holds the converter's TEXT form.
   */
  public static final Property<CourseExamItem.UserExamVoEntity> user_exam_vo = new Property<CourseExamItem.UserExamVoEntity>(CourseExamItem.class, "user_exam_vo");

  public static final IntProperty exam_source_type = new IntProperty(CourseExamItem.class, "exam_source_type");

  public static final Property<String> business_type = new Property<String>(CourseExamItem.class, "business_type");

  public static final Property<CourseExamItem.OnlineExamUserVo> online_exam_user_vo = new Property<CourseExamItem.OnlineExamUserVo>(CourseExamItem.class, "online_exam_user_vo");

  /**
   * Declared as a Boolean property, but the stored values are the INTEGERs 1 and 0 written by the
   * adapter.
   */
  public static final Property<Boolean> is_accessed = new Property<Boolean>(CourseExamItem.class, "is_accessed");

  public CourseExamItem_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // A fresh array is built on every call, so a caller that changes it does not affect others;
    // the order must stay in step with the adapter's slot numbers.
    return new IProperty[]{_id,course_id,user_id,title,duration,begin_time,end_time,exam_chance,passing_score,total_score,progress_percent_condition,course_regist_type,user_exam_vo,exam_source_type,business_type,online_exam_user_vo,is_accessed};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both plain and backticked names match, e.g. "title" becomes "`title`" and
    // hits that case, while an already quoted name is expected to pass through unchanged.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`course_id`": {
        return course_id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`title`": {
        return title;
      }
      case "`duration`": {
        return duration;
      }
      case "`begin_time`": {
        return begin_time;
      }
      case "`end_time`": {
        return end_time;
      }
      case "`exam_chance`": {
        return exam_chance;
      }
      case "`passing_score`": {
        return passing_score;
      }
      case "`total_score`": {
        return total_score;
      }
      case "`progress_percent_condition`": {
        return progress_percent_condition;
      }
      case "`course_regist_type`": {
        return course_regist_type;
      }
      case "`user_exam_vo`": {
        return user_exam_vo;
      }
      case "`exam_source_type`": {
        return exam_source_type;
      }
      case "`business_type`": {
        return business_type;
      }
      case "`online_exam_user_vo`": {
        return online_exam_user_vo;
      }
      case "`is_accessed`": {
        return is_accessed;
      }
      default: {
        // Any name that is not one of the 17 columns of this table lands here, including a column
        // from another table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
