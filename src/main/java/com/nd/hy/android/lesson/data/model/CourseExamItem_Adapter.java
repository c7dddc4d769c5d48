package com.nd.hy.android.lesson.data.model;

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
 * Maps CourseExamItem to `course_exam_item`; the key is user_id, _id.
 */
public final class CourseExamItem_Adapter extends ModelAdapter<CourseExamItem> {

  public CourseExamItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseExamItem> getModelClass() {
    return CourseExamItem.class;
  }

  @Override
  public final String getTableName() {
    return "`course_exam_item`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseExamItem_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseExamItem model) {
    if (model.getUserId() != null) {
      values.put(CourseExamItem_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseExamItem_Table.user_id.getCursorKey());
    }
    if (model.getExamId() != null) {
      values.put(CourseExamItem_Table._id.getCursorKey(), model.getExamId());
    } else {
      values.putNull(CourseExamItem_Table._id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseExamItem model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseExamItem model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getExamId() != null) {
      statement.bindString(start + 2, model.getExamId());
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseExamItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_exam_item`(`user_id`,`_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_exam_item`(`user_id`,`_id`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_exam_item`(`user_id` TEXT,`_id` TEXT, PRIMARY KEY(`user_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseExamItem model) {
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.setExamId(cursor.getString(index__id));
    } else {
      model.setExamId(null);
    }
  }

  @Override
  public final boolean exists(CourseExamItem model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseExamItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseExamItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseExamItem_Table.user_id.eq(model.getUserId()));
    clause.and(CourseExamItem_Table._id.eq(model.getExamId()));
    return clause;
  }

  @Override
  public final CourseExamItem newInstance() {
    return new CourseExamItem();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseExamItem_Table.getProperty(name);
  }
}
