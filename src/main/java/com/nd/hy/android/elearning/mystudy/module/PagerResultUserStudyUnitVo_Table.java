package com.nd.hy.android.elearning.mystudy.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class PagerResultUserStudyUnitVo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return PagerResultUserStudyUnitVo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> did = new Property<String>(PagerResultUserStudyUnitVo.class, "did");

  public static final Property<String> status = new Property<String>(PagerResultUserStudyUnitVo.class, "status");

  public static final Property<String> unit_type = new Property<String>(PagerResultUserStudyUnitVo.class, "unit_type");

  public static final Property<Integer> total_count = new Property<Integer>(PagerResultUserStudyUnitVo.class, "total_count");

  public static final Property<List<UserStudyUnitVo>> items = new Property<List<UserStudyUnitVo>>(PagerResultUserStudyUnitVo.class, "items");


  public PagerResultUserStudyUnitVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{did,status,unit_type,total_count,items};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`did`" : {
        return did;
      }
      case "`status`" : {
        return status;
      }
      case "`unit_type`" : {
        return unit_type;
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
