/*
 * Maps OrderListVoV2 objects to and from a SQLite table through DBFlow's ModelAdapter contract. On
 * write, the items list becomes one TEXT value through the converter; on read, the converter turns
 * it back into a list, while total and user_id pass through unchanged. The bind methods fill
 * parameters in the items, total, user_id order that the insert query names, and loadFromCursor
 * reads columns by name. The query strings, the bind order and OrderListVoV2_Table's column list
 * must change together. Row identity, in exists and getPrimaryConditionClause, rests on user_id
 * alone.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.elearning.paycomponent.converter.OrderListItemVoV2Converter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@SuppressWarnings("all")
public final class OrderListVoV2_Adapter extends ModelAdapter<OrderListVoV2> {
  /**
   * One converter instance serves every write and read of the items column made through this
   * adapter.
   */
  private final OrderListItemVoV2Converter typeConverterOrderListItemVoV2Converter = new OrderListItemVoV2Converter();

  public OrderListVoV2_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<OrderListVoV2> getModelClass() {
    return OrderListVoV2.class;
  }

  @Override
  public final String getTableName() {
    return "`OrderListVoV2`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OrderListVoV2_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OrderListVoV2 model) {
    // The converter is called only for a non-null list; a null list and a null converter result
    // both end up as SQL NULL below.
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterOrderListItemVoV2Converter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(OrderListVoV2_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(OrderListVoV2_Table.items.getCursorKey());
    }
    // total is always written as a value, so zero is stored as 0 and never as NULL.
    values.put(OrderListVoV2_Table.total.getCursorKey(), model.getTotal());
    if (model.getUserId() != null) {
      values.put(OrderListVoV2_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(OrderListVoV2_Table.user_id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, OrderListVoV2 model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderListVoV2 model,
      int start) {
    // start is an offset added to 1-based parameter positions: with start 0, items binds at 1,
    // total at 2 and user_id at 3, matching the VALUES (?,?,?) order of the insert query.
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterOrderListItemVoV2Converter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(start + 1, refitems);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getTotal());
    if (model.getUserId() != null) {
      statement.bindString(start + 3, model.getUserId());
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OrderListVoV2 model) {
    // A plain statement binds from offset 0, so positions run 1 to 3.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OrderListVoV2`(`items`,`total`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OrderListVoV2`(`items`,`total`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // user_id is the only primary key column, so rows are told apart by user id alone and the
    // whole items list of a user sits in one row.
    return "CREATE TABLE IF NOT EXISTS `OrderListVoV2`(`items` TEXT,`total` INTEGER,`user_id` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OrderListVoV2 model) {
    // Each column is found by name; a missing column (-1) or a NULL value resets the field, so a
    // reused model object never keeps a value from an earlier row.
    int index_items = cursor.getColumnIndex("items");
    if (index_items != -1 && !cursor.isNull(index_items)) {
      model.setItems(typeConverterOrderListItemVoV2Converter.getModelValue(cursor.getString(index_items)));
    } else {
      model.setItems(null);
    }
    int index_total = cursor.getColumnIndex("total");
    if (index_total != -1 && !cursor.isNull(index_total)) {
      model.setTotal(cursor.getInt(index_total));
    } else {
      // A missing or NULL total reads back as 0, the same as a stored 0.
      model.setTotal(0);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
  }

  @Override
  public final boolean exists(OrderListVoV2 model, DatabaseWrapper wrapper) {
    // Counts the rows that match the primary key clause; any count above zero means the model is
    // already stored.
    return new Select(Method.count()).from(OrderListVoV2.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OrderListVoV2 model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The clause has a single condition because user_id is the whole key.
    clause.and(OrderListVoV2_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final OrderListVoV2 newInstance() {
    return new OrderListVoV2();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to the table class, which throws IllegalArgumentException for a name that is not
    // one of its three columns.
    return OrderListVoV2_Table.getProperty(name);
  }
}
