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
 * Maps CourseVideoProgress to `course_video_progress`; the key is video_id.
 */
public final class CourseVideoProgress_Adapter extends ModelAdapter<CourseVideoProgress> {

  public CourseVideoProgress_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseVideoProgress> getModelClass() {
    return CourseVideoProgress.class;
  }

  @Override
  public final String getTableName() {
    return "`course_video_progress`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseVideoProgress_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseVideoProgress model) {
    if (model.getVideoId() != null) {
      values.put(CourseVideoProgress_Table.video_id.getCursorKey(), model.getVideoId());
    } else {
      values.putNull(CourseVideoProgress_Table.video_id.getCursorKey());
    }
    values.put(CourseVideoProgress_Table._id.getCursorKey(), model.getId());
    if (model.getCourseId() != null) {
      values.put(CourseVideoProgress_Table.course_id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseVideoProgress_Table.course_id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(CourseVideoProgress_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseVideoProgress_Table.user_id.getCursorKey());
    }
    String progress_dataValue = ConvertUtils.getDBValue(model.getProgressData());
    if (progress_dataValue != null) {
      values.put(CourseVideoProgress_Table.progress_data.getCursorKey(), progress_dataValue);
    } else {
      values.putNull(CourseVideoProgress_Table.progress_data.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseVideoProgress model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseVideoProgress model, int start) {
    if (model.getVideoId() != null) {
      statement.bindString(start + 1, model.getVideoId());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getId());
    if (model.getCourseId() != null) {
      statement.bindString(start + 3, model.getCourseId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 4, model.getUserId());
    } else {
      statement.bindNull(start + 4);
    }
    String progress_dataValue = ConvertUtils.getDBValue(model.getProgressData());
    if (progress_dataValue != null) {
      statement.bindString(start + 5, progress_dataValue);
    } else {
      statement.bindNull(start + 5);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseVideoProgress model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_video_progress`(`video_id`,`_id`,`course_id`,`user_id`,`progress_data`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_video_progress`(`video_id`,`_id`,`course_id`,`user_id`,`progress_data`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_video_progress`(`video_id` TEXT,`_id` INTEGER,`course_id` TEXT,`user_id` TEXT,`progress_data` TEXT, PRIMARY KEY(`video_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CourseVideoProgress model) {
    int index_video_id = cursor.getColumnIndex("video_id");
    if (index_video_id != -1 && !cursor.isNull(index_video_id)) {
      model.setVideoId(cursor.getString(index_video_id));
    } else {
      model.setVideoId(null);
    }
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.setId(cursor.getLong(index__id));
    } else {
      model.setId(0);
    }
    int index_course_id = cursor.getColumnIndex("course_id");
    if (index_course_id != -1 && !cursor.isNull(index_course_id)) {
      model.setCourseId(cursor.getString(index_course_id));
    } else {
      model.setCourseId(null);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      model.setUserId(cursor.getString(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index_progress_data = cursor.getColumnIndex("progress_data");
    if (index_progress_data != -1 && !cursor.isNull(index_progress_data)) {
      model.setProgressData(ConvertUtils.getModelValue(cursor.getString(index_progress_data), ProgressData.class));
    } else {
      model.setProgressData(null);
    }
  }

  @Override
  public final boolean exists(CourseVideoProgress model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CourseVideoProgress.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseVideoProgress model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseVideoProgress_Table.video_id.eq(model.getVideoId()));
    return clause;
  }

  @Override
  public final CourseVideoProgress newInstance() {
    return new CourseVideoProgress();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseVideoProgress_Table.getProperty(name);
  }
}
