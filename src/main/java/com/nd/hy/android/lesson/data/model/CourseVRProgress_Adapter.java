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
 * Maps CourseVRProgress to `course_vr_progress`; the key is course_id, vr_id.
 */
public final class CourseVRProgress_Adapter extends ModelAdapter<CourseVRProgress> {

  public CourseVRProgress_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseVRProgress> getModelClass() {
    return CourseVRProgress.class;
  }

  @Override
  public final String getTableName() {
    return "`course_vr_progress`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseVRProgress_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseVRProgress model) {
    if (model.getCourseId() != null) {
      values.put(CourseVRProgress_Table.course_id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseVRProgress_Table.course_id.getCursorKey());
    }
    if (model.getVrId() != null) {
      values.put(CourseVRProgress_Table.vr_id.getCursorKey(), model.getVrId());
    } else {
      values.putNull(CourseVRProgress_Table.vr_id.getCursorKey());
    }
    String progress_dataValue = ConvertUtils.getDBValue(model.getProgressData());
    if (progress_dataValue != null) {
      values.put(CourseVRProgress_Table.progress_data.getCursorKey(), progress_dataValue);
    } else {
      values.putNull(CourseVRProgress_Table.progress_data.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseVRProgress model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseVRProgress model, int start) {
    if (model.getCourseId() != null) {
      statement.bindString(start + 1, model.getCourseId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getVrId() != null) {
      statement.bindString(start + 2, model.getVrId());
    } else {
      statement.bindNull(start + 2);
    }
    String progress_dataValue = ConvertUtils.getDBValue(model.getProgressData());
    if (progress_dataValue != null) {
      statement.bindString(start + 3, progress_dataValue);
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseVRProgress model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_vr_progress`(`course_id`,`vr_id`,`progress_data`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_vr_progress`(`course_id`,`vr_id`,`progress_data`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_vr_progress`(`course_id` TEXT,`vr_id` TEXT,`progress_data` TEXT, PRIMARY KEY(`course_id`,`vr_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseVRProgress model) {
    int index_course_id = cursor.getColumnIndex("course_id");
    if (index_course_id != -1 && !cursor.isNull(index_course_id)) {
      model.setCourseId(cursor.getString(index_course_id));
    } else {
      model.setCourseId(null);
    }
    int index_vr_id = cursor.getColumnIndex("vr_id");
    if (index_vr_id != -1 && !cursor.isNull(index_vr_id)) {
      model.setVrId(cursor.getString(index_vr_id));
    } else {
      model.setVrId(null);
    }
    int index_progress_data = cursor.getColumnIndex("progress_data");
    if (index_progress_data != -1 && !cursor.isNull(index_progress_data)) {
      model.setProgressData(ConvertUtils.getModelValue(cursor.getString(index_progress_data), ProgressData.class));
    } else {
      model.setProgressData(null);
    }
  }

  @Override
  public final boolean exists(CourseVRProgress model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseVRProgress.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseVRProgress model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseVRProgress_Table.course_id.eq(model.getCourseId()));
    clause.and(CourseVRProgress_Table.vr_id.eq(model.getVrId()));
    return clause;
  }

  @Override
  public final CourseVRProgress newInstance() {
    return new CourseVRProgress();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseVRProgress_Table.getProperty(name);
  }
}
