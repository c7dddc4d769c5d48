/*
 * Declares the three column properties of user_task_result and resolves column names to them, for
 * UserTaskResult_Adapter and for content-provider lookups. getProperty accepts a bare name or a
 * backticked one and throws IllegalArgumentException for anything else.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class UserTaskResult_Table {
  /**
   * Lets a content provider map incoming column names to these properties through getProperty,
   * with the same error for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public IProperty fromName(String columnName) {
      return UserTaskResult_Table.getProperty(columnName);
    }
  };

  public static final Property<Integer> total = new Property<Integer>(UserTaskResult.class, "total");

  public static final Property<List<UserTaskVo>> items = new Property<List<UserTaskVo>>(UserTaskResult.class, "items");

  public static final Property<String> user_id = new Property<String>(UserTaskResult.class, "user_id");

  public UserTaskResult_Table() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static final IProperty[] getAllColumnProperties() {
    // The order total, items, user_id matches the adapter's insert columns.
    return new IProperty[]{total,items,user_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // Backticks are added only when absent, so user_id and `user_id` reach the same case label.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`total`" : {
        return total;
      }
      case "`items`" : {
        return items;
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
