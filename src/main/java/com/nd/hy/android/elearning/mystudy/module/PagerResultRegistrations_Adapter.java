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

import java.util.List;

public final class PagerResultRegistrations_Adapter extends ModelAdapter<PagerResultRegistrations> {
  private final Registration.ListConverter typeConverterListConverter = new Registration.ListConverter();

  public PagerResultRegistrations_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<PagerResultRegistrations> getModelClass() {
    return PagerResultRegistrations.class;
  }

  @Override
  public final String getTableName() {
    return "`pager_result_registrations`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PagerResultRegistrations_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PagerResultRegistrations model) {
    if (model.getUserId() != null) {
      values.put(PagerResultRegistrations_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(PagerResultRegistrations_Table.user_id.getCursorKey());
    }

    values.put(PagerResultRegistrations_Table.status.getCursorKey(), model.getStatus());

    values.put(PagerResultRegistrations_Table.total_count.getCursorKey(), model.getTotalCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(PagerResultRegistrations_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(PagerResultRegistrations_Table.items.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, PagerResultRegistrations model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PagerResultRegistrations model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    statement.bindLong(2 + start, model.getStatus());

    statement.bindLong(3 + start, model.getTotalCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(4 + start, refitems);
    } else {
      statement.bindNull(4 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PagerResultRegistrations model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `pager_result_registrations`(`user_id`,`status`,`total_count`,`items`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `pager_result_registrations`(`user_id`,`status`,`total_count`,`items`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `pager_result_registrations`(`user_id` TEXT,`status` INTEGER,`total_count` INTEGER,`items` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PagerResultRegistrations model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }

    int indexstatus = cursor.getColumnIndex("status");
    if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getInt(indexstatus));
    } else {
      model.setStatus(0);
    }

    int indextotal_count = cursor.getColumnIndex("total_count");
    if (indextotal_count != -1 && !cursor.isNull(indextotal_count)) {
      model.setTotalCount(cursor.getInt(indextotal_count));
    } else {
      model.setTotalCount(0);
    }

    int indexitems = cursor.getColumnIndex("items");
    if (indexitems != -1 && !cursor.isNull(indexitems)) {
      model.setItems(typeConverterListConverter.getModelValue(cursor.getString(indexitems)));
    } else {
      model.setItems(null);
    }

  }

  @Override
  public final boolean exists(PagerResultRegistrations model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(PagerResultRegistrations.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PagerResultRegistrations model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PagerResultRegistrations_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final PagerResultRegistrations newInstance() {
    return new PagerResultRegistrations();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return PagerResultRegistrations_Table.getProperty(name);
  }
}
