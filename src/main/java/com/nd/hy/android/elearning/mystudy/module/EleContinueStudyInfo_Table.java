package com.nd.hy.android.elearning.mystudy.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class EleContinueStudyInfo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return EleContinueStudyInfo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(EleContinueStudyInfo.class, "user_id");

  public static final Property<String> display_name = new Property<String>(EleContinueStudyInfo.class, "display_name");

  public static final Property<String> type = new Property<String>(EleContinueStudyInfo.class, "type");

  public static final Property<Integer> total_study_day = new Property<Integer>(EleContinueStudyInfo.class, "total_study_day");

  public static final Property<Integer> total_complete_course = new Property<Integer>(EleContinueStudyInfo.class, "total_complete_course");

  public static final Property<Integer> total_receive_star = new Property<Integer>(EleContinueStudyInfo.class, "total_receive_star");

  public static final Property<List<CourseVos>> item = new Property<List<CourseVos>>(EleContinueStudyInfo.class, "item");


  public EleContinueStudyInfo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,display_name,type,total_study_day,total_complete_course,total_receive_star,item};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`" : {
        return user_id;
      }
      case "`display_name`" : {
        return display_name;
      }
      case "`type`" : {
        return type;
      }
      case "`total_study_day`" : {
        return total_study_day;
      }
      case "`total_complete_course`" : {
        return total_complete_course;
      }
      case "`total_receive_star`" : {
        return total_receive_star;
      }
      case "`item`" : {
        return item;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
