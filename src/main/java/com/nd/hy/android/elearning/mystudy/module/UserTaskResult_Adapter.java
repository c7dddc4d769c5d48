/*
 * Maps UserTaskResult objects to and from rows of the user_task_result table for DBFlow. The
 * insert and content-value binders write total, items and user_id in that column order, and
 * loadFromCursor reads them back by column name. The items list is stored as one TEXT value,
 * converted both ways by a single shared UserTaskVo.ListConverter. A row is identified by user_id
 * alone: getPrimaryConditionClause builds that WHERE condition, and exists runs a count query with
 * it. Column properties and name lookups are delegated to UserTaskResult_Table.
 */
package com.nd.hy.android.elearning.mystudy.module;

import android.content.ContentValues;
import android.database.Cursor;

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

public final class UserTaskResult_Adapter extends ModelAdapter<UserTaskResult> {
  /**
   * Both binders and loadFromCursor use this one instance, to turn the items list into a single
   * database string and back again.
   */
  private final UserTaskVo.ListConverter typeConverterListConverter = new UserTaskVo.ListConverter();

  public UserTaskResult_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<UserTaskResult> getModelClass() {
    return UserTaskResult.class;
  }

  @Override
  public final String getTableName() {
    return "`user_task_result`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UserTaskResult_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserTaskResult model) {
    // A null field is written as SQL NULL rather than skipped, so every insert or update sets all
    // three columns.
    if (model.getTotal() != null) {
      values.put(UserTaskResult_Table.total.getCursorKey(), model.getTotal());
    } else {
      values.putNull(UserTaskResult_Table.total.getCursorKey());
    }

    // The list is converted first and then checked again, so a null list and a converter result of
    // null both end up as NULL in the column.
    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(UserTaskResult_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(UserTaskResult_Table.items.getCursorKey());
    }

    if (model.getUserId() != null) {
      values.put(UserTaskResult_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(UserTaskResult_Table.user_id.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, UserTaskResult model) {
    // Updates reuse the insert mapping, so the primary key user_id is written as well.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserTaskResult model, int start) {
    // Positions are shifted by start. With start 0, total binds to 1, items to 2 and user_id to 3,
    // which matches the (?,?,?) order of the insert query. Reordering either side would put values
    // into the wrong columns.
    if (model.getTotal() != null) {
      // The Integer total is widened to long for binding into the INTEGER column.
      statement.bindLong(1 + start, model.getTotal());
    } else {
      statement.bindNull(1 + start);
    }

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(2 + start, refitems);
    } else {
      statement.bindNull(2 + start);
    }

    if (model.getUserId() != null) {
      statement.bindString(3 + start, model.getUserId());
    } else {
      statement.bindNull(3 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserTaskResult model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `user_task_result`(`total`,`items`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `user_task_result`(`total`,`items`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // user_id is the only primary key, so two results with the same user id share one row. total
    // and items may be NULL.
    return "CREATE TABLE IF NOT EXISTS `user_task_result`(`total` INTEGER,`items` TEXT,`user_id` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserTaskResult model) {
    // Columns are looked up by name. If the cursor lacks a column (index -1) or holds NULL there,
    // the matching field is set to null instead of failing.
    int indextotal = cursor.getColumnIndex("total");
    if (indextotal != -1 && !cursor.isNull(indextotal)) {
      model.setTotal(cursor.getInt(indextotal));
    } else {
      model.setTotal(null);
    }

    int indexitems = cursor.getColumnIndex("items");
    if (indexitems != -1 && !cursor.isNull(indexitems)) {
      // The stored text goes back through the same converter that produced it, so both sides must
      // agree on the format.
      model.setItems(typeConverterListConverter.getModelValue(cursor.getString(indexitems)));
    } else {
      model.setItems(null);
    }

    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }

  }

  @Override
  public final boolean exists(UserTaskResult model, DatabaseWrapper wrapper) {
    // Counts the rows whose user_id equals the model's. Any count above zero means the row exists.
    return new Select(Method.count()).from(UserTaskResult.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserTaskResult model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UserTaskResult_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final UserTaskResult newInstance() {
    return new UserTaskResult();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return UserTaskResult_Table.getProperty(name);
  }
}
