/*
 * Holds the DBFlow column descriptors for the OrderListVoV2 table and resolves a column name to
 * its descriptor. The adapter reads getAllColumnProperties and getProperty, and PROPERTY_CONVERTER
 * offers the same lookup to content-provider code through fromName.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

@SuppressWarnings("all")
public final class OrderListVoV2_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String propertyName) {
      // Unknown names throw here too, because the call goes straight to getProperty.
      return OrderListVoV2_Table.getProperty(propertyName);
    }
  };

  public static final Property<List<OrderListItemVoV2>> items = new Property<List<OrderListItemVoV2>>(OrderListVoV2.class, "items");

  public static final IntProperty total = new IntProperty(OrderListVoV2.class, "total");

  public static final Property<String> user_id = new Property<String>(OrderListVoV2.class, "user_id");

  public OrderListVoV2_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // The array order items, total, user_id matches the column order of the adapter's insert
    // query.
    return new IProperty[]{items,total,user_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are absent, so both items and `items` reach the same
    // case; any other name, including a column of another table, reaches the default branch and
    // throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`items`": {
        return items;
      }
      case "`total`": {
        return total;
      }
      case "`user_id`": {
        return user_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
