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
 * Maps CourseUserDisplayItem to `course_user_display_item`; the key is user_id, _id.
 */
public final class CourseUserDisplayItem_Adapter extends ModelAdapter<CourseUserDisplayItem> {

  public CourseUserDisplayItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseUserDisplayItem> getModelClass() {
    return CourseUserDisplayItem.class;
  }

  @Override
  public final String getTableName() {
    return "`course_user_display_item`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseUserDisplayItem_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseUserDisplayItem model) {
    if (model.getUserId() != null) {
      values.put(CourseUserDisplayItem_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseUserDisplayItem_Table.user_id.getCursorKey());
    }
    if (model.getCourseId() != null) {
      values.put(CourseUserDisplayItem_Table._id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseUserDisplayItem_Table._id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseUserDisplayItem model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseUserDisplayItem model, int start) {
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
  public final void bindToStatement(DatabaseStatement statement, CourseUserDisplayItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_user_display_item`(`user_id`,`_id`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_user_display_item`(`user_id`,`_id`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_user_display_item`(`user_id` TEXT,`_id` TEXT, PRIMARY KEY(`user_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseUserDisplayItem model) {
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.setCourseId(cursor.getString(index__id));
    } else {
      model.setCourseId(null);
    }
  }

  @Override
  public final boolean exists(CourseUserDisplayItem model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseUserDisplayItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseUserDisplayItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseUserDisplayItem_Table.user_id.eq(model.getUserId()));
    clause.and(CourseUserDisplayItem_Table._id.eq(model.getCourseId()));
    return clause;
  }

  @Override
  public final CourseUserDisplayItem newInstance() {
    return new CourseUserDisplayItem();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseUserDisplayItem_Table.getProperty(name);
  }
}
