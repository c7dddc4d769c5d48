package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.e.train.certification.data.model.converter.ConvertUtils;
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

/**
 * Maps TrainActionRule to `TrainActionRule`; the key is userId, id.
 */
public final class TrainActionRule_Adapter extends ModelAdapter<TrainActionRule> {

  public TrainActionRule_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainActionRule> getModelClass() {
    return TrainActionRule.class;
  }

  @Override
  public final String getTableName() {
    return "`TrainActionRule`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TrainActionRule_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrainActionRule model) {
    if (model.getId() != null) {
      values.put(TrainActionRule_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(TrainActionRule_Table.id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(TrainActionRule_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(TrainActionRule_Table.userId.getCursorKey());
    }
    if (model.getResult() != null) {
      values.put(TrainActionRule_Table.result.getCursorKey(), model.getResult() ? 1 : 0);
    } else {
      values.putNull(TrainActionRule_Table.result.getCursorKey());
    }
    String actionValue = ConvertUtils.getDBValue(model.getAction());
    if (actionValue != null) {
      values.put(TrainActionRule_Table.action.getCursorKey(), actionValue);
    } else {
      values.putNull(TrainActionRule_Table.action.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, TrainActionRule model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrainActionRule model, int start) {
    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 2, model.getUserId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getResult() != null) {
      statement.bindLong(start + 3, model.getResult() ? 1 : 0);
    } else {
      statement.bindNull(start + 3);
    }
    String actionValue = ConvertUtils.getDBValue(model.getAction());
    if (actionValue != null) {
      statement.bindString(start + 4, actionValue);
    } else {
      statement.bindNull(start + 4);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TrainActionRule model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrainActionRule`(`id`,`userId`,`result`,`action`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrainActionRule`(`id`,`userId`,`result`,`action`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrainActionRule`(`id` TEXT,`userId` TEXT,`result` INTEGER,`action` TEXT, PRIMARY KEY(`userId`,`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TrainActionRule model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.setUserId(cursor.getString(index_userId));
    } else {
      model.setUserId(null);
    }
    int index_result = cursor.getColumnIndex("result");
    if (index_result != -1 && !cursor.isNull(index_result)) {
      model.setResult(cursor.getInt(index_result) == 1);
    } else {
      model.setResult(null);
    }
    int index_action = cursor.getColumnIndex("action");
    if (index_action != -1 && !cursor.isNull(index_action)) {
      model.setAction(ConvertUtils.getModelValue(cursor.getString(index_action), TrainActionRule.TrainAction.class));
    } else {
      model.setAction(null);
    }
  }

  @Override
  public final boolean exists(TrainActionRule model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(TrainActionRule.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TrainActionRule model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TrainActionRule_Table.userId.eq(model.getUserId()));
    clause.and(TrainActionRule_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final TrainActionRule newInstance() {
    return new TrainActionRule();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TrainActionRule_Table.getProperty(name);
  }
}
