package com.nd.hy.android.elearning.course.data.model;

import android.content.ContentValues;
import android.database.Cursor;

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
 * Maps CourseInfo to `course_info`; the key is _id (the course), user_id.
 */
public final class CourseInfo_Adapter extends ModelAdapter<CourseInfo> {

  public CourseInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseInfo> getModelClass() {
    return CourseInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`course_info`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseInfo model) {
    if (model.getUserId() != null) {
      values.put(CourseInfo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseInfo_Table.user_id.getCursorKey());
    }
    if (model.getId() != null) {
      values.put(CourseInfo_Table._id.getCursorKey(), model.getId());
    } else {
      values.putNull(CourseInfo_Table._id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseInfo model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getId() != null) {
      statement.bindString(start + 2, model.getId());
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_info`(`user_id`,`_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_info`(`user_id`,`_id`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_info`(`user_id` TEXT,`_id` TEXT, PRIMARY KEY(`user_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseInfo model) {
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
  }

  @Override
  public final boolean exists(CourseInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseInfo_Table.user_id.eq(model.getUserId()));
    clause.and(CourseInfo_Table._id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CourseInfo newInstance() {
    return new CourseInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseInfo_Table.getProperty(name);
  }
}
