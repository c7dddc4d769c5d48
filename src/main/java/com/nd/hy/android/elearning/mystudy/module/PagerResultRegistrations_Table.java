package com.nd.hy.android.elearning.mystudy.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class PagerResultRegistrations_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return PagerResultRegistrations_Table.getProperty(columnName);
    }
  };

  public static final Property<String> user_id = new Property<String>(PagerResultRegistrations.class, "user_id");

  public static final Property<Integer> status = new Property<Integer>(PagerResultRegistrations.class, "status");

  public static final Property<Integer> total_count = new Property<Integer>(PagerResultRegistrations.class, "total_count");

  public static final Property<List<Registration>> items = new Property<List<Registration>>(PagerResultRegistrations.class, "items");


  public PagerResultRegistrations_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{user_id,status,total_count,items};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`" : {
        return user_id;
      }
      case "`status`" : {
        return status;
      }
      case "`total_count`" : {
        return total_count;
      }
      case "`items`" : {
        return items;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
