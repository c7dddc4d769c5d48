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

public final class EleStudyListInfo_Adapter extends ModelAdapter<EleStudyListInfo> {
  private final EleStudyListInfo.ItemListConverter typeConverterItemListConverter = new EleStudyListInfo.ItemListConverter();

  public EleStudyListInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<EleStudyListInfo> getModelClass() {
    return EleStudyListInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`learninglist`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return EleStudyListInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EleStudyListInfo model) {
    if (model.getUserId() != null) {
      values.put(EleStudyListInfo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(EleStudyListInfo_Table.user_id.getCursorKey());
    }

    values.put(EleStudyListInfo_Table.status.getCursorKey(), model.getStatus());

    values.put(EleStudyListInfo_Table.count.getCursorKey(), model.getCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterItemListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(EleStudyListInfo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(EleStudyListInfo_Table.items.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, EleStudyListInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EleStudyListInfo model, int start) {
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
  public final void bindToStatement(DatabaseStatement statement, EleStudyListInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `learninglist`(`user_id`,`status`,`count`,`items`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `learninglist`(`user_id`,`status`,`count`,`items`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `learninglist`(`user_id` TEXT,`status` INTEGER,`count` INTEGER,`items` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, EleStudyListInfo model) {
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
  public final boolean exists(EleStudyListInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(EleStudyListInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(EleStudyListInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EleStudyListInfo_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final EleStudyListInfo newInstance() {
    return new EleStudyListInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return EleStudyListInfo_Table.getProperty(name);
  }
}
