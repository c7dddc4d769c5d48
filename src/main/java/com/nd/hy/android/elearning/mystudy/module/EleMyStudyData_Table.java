package com.nd.hy.android.elearning.mystudy.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class EleMyStudyData_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return EleMyStudyData_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(EleMyStudyData.class, "user_id");

  public static final Property<String> project_id = new Property<String>(EleMyStudyData.class, "project_id");

  public static final Property<String> rank = new Property<String>(EleMyStudyData.class, "rank");

  public static final Property<Integer> total_study_day = new Property<Integer>(EleMyStudyData.class, "total_study_day");

  public static final Property<Long> total_study_time = new Property<Long>(EleMyStudyData.class, "total_study_time");

  public static final Property<Integer> total_complete_course = new Property<Integer>(EleMyStudyData.class, "total_complete_course");


  public EleMyStudyData_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,project_id,rank,total_study_day,total_study_time,total_complete_course};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`" : {
        return user_id;
      }
      case "`project_id`" : {
        return project_id;
      }
      case "`rank`" : {
        return rank;
      }
      case "`total_study_day`" : {
        return total_study_day;
      }
      case "`total_study_time`" : {
        return total_study_time;
      }
      case "`total_complete_course`" : {
        return total_complete_course;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
