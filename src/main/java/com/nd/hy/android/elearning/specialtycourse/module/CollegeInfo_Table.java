package com.nd.hy.android.elearning.specialtycourse.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the table `CollegeInfo` (CollegeInfo).
 */
public final class CollegeInfo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return CollegeInfo_Table.getProperty(columnName);
    }
  };

  public static final Property<String> college_name_id = new Property<String>(CollegeInfo.class, "college_name_id");
  public static final Property<String> college_name = new Property<String>(CollegeInfo.class, "college_name");
  public static final Property<String> specialtys = new Property<String>(CollegeInfo.class, "specialtys");

  public CollegeInfo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{college_name_id,college_name,specialtys};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`college_name_id`" : {
        return college_name_id;
      }
      case "`college_name`" : {
        return college_name;
      }
      case "`specialtys`" : {
        return specialtys;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
