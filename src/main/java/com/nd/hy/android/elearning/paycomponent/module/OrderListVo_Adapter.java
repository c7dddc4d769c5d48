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

public final class OrderListVo_Adapter extends ModelAdapter<OrderListVo> {
  private final OrderListItemVoV2Converter typeConverterOrderListItemVoV2Converter = new OrderListItemVoV2Converter();

  public OrderListVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<OrderListVo> getModelClass() {
    return OrderListVo.class;
  }

  @Override
  public final String getTableName() {
    return "`OrderListVo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OrderListVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OrderListVo model) {
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterOrderListItemVoV2Converter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(OrderListVo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(OrderListVo_Table.items.getCursorKey());
    }

    values.put(OrderListVo_Table.total.getCursorKey(), model.getTotal());

    if (model.getUserId() != null) {
      values.put(OrderListVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(OrderListVo_Table.user_id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, OrderListVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OrderListVo model, int start) {
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterOrderListItemVoV2Converter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(1 + start, refitems);
    } else {
      statement.bindNull(1 + start);
    }

    statement.bindLong(2 + start, model.getTotal());

    if (model.getUserId() != null) {
      statement.bindString(3 + start, model.getUserId());
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OrderListVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `OrderListVo`(`items`,`total`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `OrderListVo`(`items`,`total`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `OrderListVo`(`items` TEXT,`total` INTEGER,`user_id` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OrderListVo model) {
    int indexitems = cursor.getColumnIndex("items");
    if (indexitems != -1 && !cursor.isNull(indexitems)) {
      model.setItems(typeConverterOrderListItemVoV2Converter.getModelValue(cursor.getString(indexitems)));
    } else {
      model.setItems(null);
    }

    int indextotal = cursor.getColumnIndex("total");
    if (indextotal != -1 && !cursor.isNull(indextotal)) {
      model.setTotal(cursor.getInt(indextotal));
    } else {
      model.setTotal(0);
    }

    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
  }

  @Override
  public final boolean exists(OrderListVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(OrderListVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OrderListVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(OrderListVo_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final OrderListVo newInstance() {
    return new OrderListVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return OrderListVo_Table.getProperty(name);
  }
}
