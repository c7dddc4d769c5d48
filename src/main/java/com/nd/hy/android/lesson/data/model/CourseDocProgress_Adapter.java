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
 * Maps CourseDocProgress to `course_doc_progress`; the key is course_id, doc_id.
 */
public final class CourseDocProgress_Adapter extends ModelAdapter<CourseDocProgress> {

  public CourseDocProgress_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseDocProgress> getModelClass() {
    return CourseDocProgress.class;
  }

  @Override
  public final String getTableName() {
    return "`course_doc_progress`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseDocProgress_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseDocProgress model) {
    if (model.getCourseId() != null) {
      values.put(CourseDocProgress_Table.course_id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseDocProgress_Table.course_id.getCursorKey());
    }
    if (model.getDocId() != null) {
      values.put(CourseDocProgress_Table.doc_id.getCursorKey(), model.getDocId());
    } else {
      values.putNull(CourseDocProgress_Table.doc_id.getCursorKey());
    }
    String progress_dataValue = ConvertUtils.getDBValue(model.getProgressData());
    if (progress_dataValue != null) {
      values.put(CourseDocProgress_Table.progress_data.getCursorKey(), progress_dataValue);
    } else {
      values.putNull(CourseDocProgress_Table.progress_data.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseDocProgress model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseDocProgress model, int start) {
    if (model.getCourseId() != null) {
      statement.bindString(start + 1, model.getCourseId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getDocId() != null) {
      statement.bindString(start + 2, model.getDocId());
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
  public final void bindToStatement(DatabaseStatement statement, CourseDocProgress model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_doc_progress`(`course_id`,`doc_id`,`progress_data`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_doc_progress`(`course_id`,`doc_id`,`progress_data`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_doc_progress`(`course_id` TEXT,`doc_id` TEXT,`progress_data` TEXT, PRIMARY KEY(`course_id`,`doc_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseDocProgress model) {
    int index_course_id = cursor.getColumnIndex("course_id");
    if (index_course_id != -1 && !cursor.isNull(index_course_id)) {
      model.setCourseId(cursor.getString(index_course_id));
    } else {
      model.setCourseId(null);
    }
    int index_doc_id = cursor.getColumnIndex("doc_id");
    if (index_doc_id != -1 && !cursor.isNull(index_doc_id)) {
      model.setDocId(cursor.getString(index_doc_id));
    } else {
      model.setDocId(null);
    }
    int index_progress_data = cursor.getColumnIndex("progress_data");
    if (index_progress_data != -1 && !cursor.isNull(index_progress_data)) {
      model.setProgressData(ConvertUtils.getModelValue(cursor.getString(index_progress_data), ProgressData.class));
    } else {
      model.setProgressData(null);
    }
  }

  @Override
  public final boolean exists(CourseDocProgress model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseDocProgress.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseDocProgress model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseDocProgress_Table.course_id.eq(model.getCourseId()));
    clause.and(CourseDocProgress_Table.doc_id.eq(model.getDocId()));
    return clause;
  }

  @Override
  public final CourseDocProgress newInstance() {
    return new CourseDocProgress();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseDocProgress_Table.getProperty(name);
  }
}
