/*
 * Holds the typed column handles for the live_info_vo table, one static Property per column, which
 * queries and the adapter use for column keys and conditions. getAllColumnProperties returns them
 * in table column order. getProperty maps a column name, quoted or not, back to its handle.
 * PROPERTY_CONVERTER exposes that same lookup to BaseContentProvider.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class LiveInfoVo_Table {
  /**
   * Name lookups are delegated to getProperty, so an unknown column name throws here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return LiveInfoVo_Table.getProperty(columnName);
    }
  };
  public static final Property<String> user_id = new Property<String>(LiveInfoVo.class, "user_id");

  public static final Property<String> business_course_id = new Property<String>(LiveInfoVo.class, "business_course_id");

  public static final Property<String> resource_id = new Property<String>(LiveInfoVo.class, "resource_id");

  public static final Property<String> lesson_id = new Property<String>(LiveInfoVo.class, "lesson_id");

  public static final Property<String> id = new Property<String>(LiveInfoVo.class, "id");

  public static final Property<String> title = new Property<String>(LiveInfoVo.class, "title");

  public static final Property<String> live_start_time = new Property<String>(LiveInfoVo.class, "live_start_time");

  public static final Property<String> live_end_time = new Property<String>(LiveInfoVo.class, "live_end_time");

  /**
   * This handle is an IntProperty, matching the INTEGER column and the int value the adapter
   * binds.
   */
  public static final IntProperty live_status = new IntProperty(LiveInfoVo.class, "live_status");

  public static final Property<String> live_provider_code = new Property<String>(LiveInfoVo.class, "live_provider_code");

  /**
   * The handle is typed Boolean, while the column itself stores 1 or 0.
   */
  public static final Property<Boolean> provide_record = new Property<Boolean>(LiveInfoVo.class, "provide_record");

  /**
   * These two handles are typed with the model classes, while their columns hold the converters'
   * text.
   */
  public static final Property<ThirdPartyInfo> third_party_info = new Property<ThirdPartyInfo>(LiveInfoVo.class, "third_party_info");

  public static final Property<RecordInfo> record_info = new Property<RecordInfo>(LiveInfoVo.class, "record_info");

  public LiveInfoVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, in the same order as the INSERT column list.
    return new IProperty[]{user_id, business_course_id, resource_id, lesson_id, id, title, live_start_time, live_end_time, live_status, live_provider_code, provide_record, third_party_info, record_info};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps an unquoted name in backticks, so "title" and "`title`" both reach the
    // same case. For example, "title" becomes "`title`" and returns title. The match is
    // case-sensitive.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`user_id`":
        return user_id;

      case "`business_course_id`":
        return business_course_id;

      case "`resource_id`":
        return resource_id;

      case "`lesson_id`":
        return lesson_id;

      case "`id`":
        return id;

      case "`title`":
        return title;

      case "`live_start_time`":
        return live_start_time;

      case "`live_end_time`":
        return live_end_time;

      case "`live_status`":
        return live_status;

      case "`live_provider_code`":
        return live_provider_code;

      case "`provide_record`":
        return provide_record;

      case "`third_party_info`":
        return third_party_info;

      case "`record_info`":
        return record_info;

      default:
        // Any name that is not one of the thirteen columns ends up here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
