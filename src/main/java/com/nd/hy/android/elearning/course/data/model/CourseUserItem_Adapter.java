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
 * Maps CourseUserItem to `course_user_list`; the key is user_id, course_id.
 */
public final class CourseUserItem_Adapter extends ModelAdapter<CourseUserItem> {

  public CourseUserItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseUserItem> getModelClass() {
    return CourseUserItem.class;
  }

  @Override
  public final String getTableName() {
    return "`course_user_list`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseUserItem_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseUserItem model) {
    if (model.getUserId() != null) {
      values.put(CourseUserItem_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseUserItem_Table.user_id.getCursorKey());
    }
    if (model.getCourseId() != null) {
      values.put(CourseUserItem_Table.course_id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseUserItem_Table.course_id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseUserItem model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseUserItem model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getCourseId() != null) {
      statement.bindString(start + 2, model.getCourseId());
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseUserItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_user_list`(`user_id`,`course_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_user_list`(`user_id`,`course_id`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_user_list`(`user_id` TEXT,`course_id` TEXT, PRIMARY KEY(`user_id`,`course_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseUserItem model) {
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index_course_id = cursor.getColumnIndex("course_id");
    if (index_course_id != -1 && !cursor.isNull(index_course_id)) {
      model.setCourseId(cursor.getString(index_course_id));
    } else {
      model.setCourseId(null);
    }
  }

  @Override
  public final boolean exists(CourseUserItem model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseUserItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseUserItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseUserItem_Table.user_id.eq(model.getUserId()));
    clause.and(CourseUserItem_Table.course_id.eq(model.getCourseId()));
    return clause;
  }

  @Override
  public final CourseUserItem newInstance() {
    return new CourseUserItem();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseUserItem_Table.getProperty(name);
  }
}
