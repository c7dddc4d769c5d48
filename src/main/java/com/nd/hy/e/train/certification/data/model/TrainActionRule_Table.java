package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of `TrainActionRule`.
 */
public final class TrainActionRule_Table {
  public static final Property<String> id = new Property<String>(TrainActionRule.class, "id");

  public static final Property<String> userId = new Property<String>(TrainActionRule.class, "userId");

  public static final Property<Boolean> result = new Property<Boolean>(TrainActionRule.class, "result");

  public static final Property<TrainActionRule.TrainAction> action = new Property<TrainActionRule.TrainAction>(TrainActionRule.class, "action");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,userId,result,action};
  }

  /**
   * The property of a column name, quoted or not; another name throws IllegalArgumentException.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`": {
        return TrainActionRule_Table.id;
      }
      case "`userId`": {
        return TrainActionRule_Table.userId;
      }
      case "`result`": {
        return TrainActionRule_Table.result;
      }
      case "`action`": {
        return TrainActionRule_Table.action;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
