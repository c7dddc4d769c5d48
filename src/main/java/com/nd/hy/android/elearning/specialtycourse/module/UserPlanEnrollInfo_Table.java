package com.nd.hy.android.elearning.specialtycourse.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the table `user_plan_enroll_info` (UserPlanEnrollInfo).
 */
public final class UserPlanEnrollInfo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return UserPlanEnrollInfo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(UserPlanEnrollInfo.class, "user_id");
  public static final Property<String> node_id = new Property<String>(UserPlanEnrollInfo.class, "node_id");
  public static final Property<String> plan_id = new Property<String>(UserPlanEnrollInfo.class, "plan_id");
  public static final Property<Integer> start_year = new Property<Integer>(UserPlanEnrollInfo.class, "start_year");
  public static final Property<Boolean> have_enrolled = new Property<Boolean>(UserPlanEnrollInfo.class, "have_enrolled");

  public UserPlanEnrollInfo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,node_id,plan_id,start_year,have_enrolled};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`" : {
        return user_id;
      }
      case "`node_id`" : {
        return node_id;
      }
      case "`plan_id`" : {
        return plan_id;
      }
      case "`start_year`" : {
        return start_year;
      }
      case "`have_enrolled`" : {
        return have_enrolled;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
