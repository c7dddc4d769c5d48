package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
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
 * Maps CourseActionRule to `course_action_rule`; the key is user_id, _id.
 */
public final class CourseActionRule_Adapter extends ModelAdapter<CourseActionRule> {

  public CourseActionRule_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseActionRule> getModelClass() {
    return CourseActionRule.class;
  }

  @Override
  public final String getTableName() {
    return "`course_action_rule`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseActionRule_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseActionRule model) {
    if (model.getId() != null) {
      values.put(CourseActionRule_Table._id.getCursorKey(), model.getId());
    } else {
      values.putNull(CourseActionRule_Table._id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(CourseActionRule_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseActionRule_Table.user_id.getCursorKey());
    }
    if (model.getResult() != null) {
      values.put(CourseActionRule_Table.result.getCursorKey(), model.getResult() ? 1 : 0);
    } else {
      values.putNull(CourseActionRule_Table.result.getCursorKey());
    }
    String actionValue = ConvertUtils.getDBValue(model.getAction());
    if (actionValue != null) {
      values.put(CourseActionRule_Table.action.getCursorKey(), actionValue);
    } else {
      values.putNull(CourseActionRule_Table.action.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseActionRule model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseActionRule model, int start) {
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
  public final void bindToStatement(DatabaseStatement statement, CourseActionRule model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_action_rule`(`_id`,`user_id`,`result`,`action`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_action_rule`(`_id`,`user_id`,`result`,`action`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_action_rule`(`_id` TEXT,`user_id` TEXT,`result` INTEGER,`action` TEXT, PRIMARY KEY(`user_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseActionRule model) {
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.setId(cursor.getString(index__id));
    } else {
      model.setId(null);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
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
      model.setAction(ConvertUtils.getModelValue(cursor.getString(index_action), CourseActionRule.CourseAction.class));
    } else {
      model.setAction(null);
    }
  }

  @Override
  public final boolean exists(CourseActionRule model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseActionRule.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseActionRule model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseActionRule_Table.user_id.eq(model.getUserId()));
    clause.and(CourseActionRule_Table._id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CourseActionRule newInstance() {
    return new CourseActionRule();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseActionRule_Table.getProperty(name);
  }
}
