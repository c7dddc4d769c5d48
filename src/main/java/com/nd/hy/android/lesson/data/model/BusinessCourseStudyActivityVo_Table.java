/*
 * Holds the DBFlow column properties for the business_course_study_activity_vo table, one static
 * property per stored field of BusinessCourseStudyActivityVo. Strings use Property<String> and
 * ints use IntProperty, and the adapter uses them to build ContentValues keys and primary-key
 * conditions. getAllColumnProperties lists them in the same order as the adapter's INSERT columns,
 * and getProperty resolves a column name to its property. PROPERTY_CONVERTER exposes that same
 * lookup to a content provider.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BusinessCourseStudyActivityVo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      // Passes the name straight to getProperty, so an unknown column name throws here as well.
      return BusinessCourseStudyActivityVo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(BusinessCourseStudyActivityVo.class, "user_id");

  public static final Property<String> business_course_id = new Property<String>(BusinessCourseStudyActivityVo.class, "business_course_id");

  public static final Property<String> resource_id = new Property<String>(BusinessCourseStudyActivityVo.class, "resource_id");

  /**
   * The model's id field is stored under the column name _id, not id.
   */
  public static final Property<String> _id = new Property<String>(BusinessCourseStudyActivityVo.class, "_id");

  public static final IntProperty target_type = new IntProperty(BusinessCourseStudyActivityVo.class, "target_type");

  public static final Property<String> target_id = new Property<String>(BusinessCourseStudyActivityVo.class, "target_id");

  public static final Property<String> current_session_id = new Property<String>(BusinessCourseStudyActivityVo.class, "current_session_id");

  public static final IntProperty status = new IntProperty(BusinessCourseStudyActivityVo.class, "status");

  public static final IntProperty effective_time = new IntProperty(BusinessCourseStudyActivityVo.class, "effective_time");

  public static final IntProperty total_time = new IntProperty(BusinessCourseStudyActivityVo.class, "total_time");

  public static final IntProperty score = new IntProperty(BusinessCourseStudyActivityVo.class, "score");

  public static final IntProperty star = new IntProperty(BusinessCourseStudyActivityVo.class, "star");

  public static final Property<String> start_time = new Property<String>(BusinessCourseStudyActivityVo.class, "start_time");

  public static final Property<String> last_active_time = new Property<String>(BusinessCourseStudyActivityVo.class, "last_active_time");

  public static final Property<String> context_id = new Property<String>(BusinessCourseStudyActivityVo.class, "context_id");

  public BusinessCourseStudyActivityVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the same order as the adapter's INSERT column list and
    // placeholders.
    return new IProperty[]{user_id,business_course_id,resource_id,_id,target_type,target_id,current_session_id,status,effective_time,total_time,score,star,start_time,last_active_time,context_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both user_id and `user_id` reach the same case, since every case label is
    // the backquoted form.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`": {
        return user_id;
        }
      case "`business_course_id`": {
        return business_course_id;
        }
      case "`resource_id`": {
        return resource_id;
        }
      case "`_id`": {
        return _id;
        }
      case "`target_type`": {
        return target_type;
        }
      case "`target_id`": {
        return target_id;
        }
      case "`current_session_id`": {
        return current_session_id;
        }
      case "`status`": {
        return status;
        }
      case "`effective_time`": {
        return effective_time;
        }
      case "`total_time`": {
        return total_time;
        }
      case "`score`": {
        return score;
        }
      case "`star`": {
        return star;
        }
      case "`start_time`": {
        return start_time;
        }
      case "`last_active_time`": {
        return last_active_time;
        }
      case "`context_id`": {
        return context_id;
        }
      // A column of another table, or a misspelled name, ends here with an
      // IllegalArgumentException instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
  }
}
