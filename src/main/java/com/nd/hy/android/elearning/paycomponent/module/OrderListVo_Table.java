package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.hy.android.elearning.paycomponent.converter.OrderListItemVoV2Converter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import java.util.List;

public final class OrderListVo_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return OrderListVo_Table.getProperty(columnName);
    }
  };

  public static final Property<List<OrderListItemVoV2>> items = new Property<List<OrderListItemVoV2>>(OrderListVo.class, "items");

  public static final IntProperty total = new IntProperty(OrderListVo.class, "total");

  public static final Property<String> user_id = new Property<String>(OrderListVo.class, "user_id");

  public OrderListVo_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{items,total,user_id};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`items`" : {
        return items;
      }
      case "`total`" : {
        return total;
      }
      case "`user_id`" : {
        return user_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
