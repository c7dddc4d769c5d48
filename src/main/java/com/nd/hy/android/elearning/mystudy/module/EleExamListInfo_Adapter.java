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

public final class EleExamListInfo_Adapter extends ModelAdapter<EleExamListInfo> {
  private final EleExamListInfo.ItemListConverter typeConverterItemListConverter = new EleExamListInfo.ItemListConverter();

  public EleExamListInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<EleExamListInfo> getModelClass() {
    return EleExamListInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`ele_mystudy_myexam_list`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return EleExamListInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EleExamListInfo model) {
    if (model.getUserId() != null) {
      values.put(EleExamListInfo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(EleExamListInfo_Table.user_id.getCursorKey());
    }

    values.put(EleExamListInfo_Table.status.getCursorKey(), model.getStatus());

    values.put(EleExamListInfo_Table.count.getCursorKey(), model.getCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterItemListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(EleExamListInfo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(EleExamListInfo_Table.items.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, EleExamListInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EleExamListInfo model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    statement.bindLong(2 + start, model.getStatus());

    statement.bindLong(3 + start, model.getCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterItemListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(4 + start, refitems);
    } else {
      statement.bindNull(4 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, EleExamListInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ele_mystudy_myexam_list`(`user_id`,`status`,`count`,`items`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ele_mystudy_myexam_list`(`user_id`,`status`,`count`,`items`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ele_mystudy_myexam_list`(`user_id` TEXT,`status` INTEGER,`count` INTEGER,`items` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, EleExamListInfo model) {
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

    int indexcount = cursor.getColumnIndex("count");
    if (indexcount != -1 && !cursor.isNull(indexcount)) {
      model.setCount(cursor.getInt(indexcount));
    } else {
      model.setCount(0);
    }

    int indexitems = cursor.getColumnIndex("items");
    if (indexitems != -1 && !cursor.isNull(indexitems)) {
      model.setItems(typeConverterItemListConverter.getModelValue(cursor.getString(indexitems)));
    } else {
      model.setItems(null);
    }

  }

  @Override
  public final boolean exists(EleExamListInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(EleExamListInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(EleExamListInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EleExamListInfo_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final EleExamListInfo newInstance() {
    return new EleExamListInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return EleExamListInfo_Table.getProperty(name);
  }
}
