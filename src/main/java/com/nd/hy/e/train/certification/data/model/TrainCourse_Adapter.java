package com.nd.hy.e.train.certification.data.model;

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
 * Maps TrainCourse to the `TrainCourse` table; the key is trainId, courseId.
 */
public final class TrainCourse_Adapter extends ModelAdapter<TrainCourse> {

  public TrainCourse_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainCourse> getModelClass() {
    return TrainCourse.class;
  }

  @Override
  public final String getTableName() {
    return "`TrainCourse`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TrainCourse_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrainCourse model) {
    if (model.getCourseId() != null) {
      values.put(TrainCourse_Table.courseId.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(TrainCourse_Table.courseId.getCursorKey());
    }
    if (model.getTrainCourseId() != null) {
      values.put(TrainCourse_Table.trainCourseId.getCursorKey(), model.getTrainCourseId());
    } else {
      values.putNull(TrainCourse_Table.trainCourseId.getCursorKey());
    }
    if (model.getTrainId() != null) {
      values.put(TrainCourse_Table.trainId.getCursorKey(), model.getTrainId());
    } else {
      values.putNull(TrainCourse_Table.trainId.getCursorKey());
    }
    if (model.getBusinessType() != null) {
      values.put(TrainCourse_Table.businessType.getCursorKey(), model.getBusinessType());
    } else {
      values.putNull(TrainCourse_Table.businessType.getCursorKey());
    }
    if (model.getSource() != null) {
      values.put(TrainCourse_Table.source.getCursorKey(), model.getSource());
    } else {
      values.putNull(TrainCourse_Table.source.getCursorKey());
    }
    values.put(TrainCourse_Table.experienceType.getCursorKey(), model.getExperienceType());
    values.put(TrainCourse_Table.progress.getCursorKey(), model.getProgress());
    values.put(TrainCourse_Table.courseType.getCursorKey(), model.getCourseType());
    if (model.getTitle() != null) {
      values.put(TrainCourse_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(TrainCourse_Table.title.getCursorKey());
    }
    if (model.getFrontCoverObjectId() != null) {
      values.put(TrainCourse_Table.frontCoverObjectId.getCursorKey(), model.getFrontCoverObjectId());
    } else {
      values.putNull(TrainCourse_Table.frontCoverObjectId.getCursorKey());
    }
    if (model.getFrontCoverUrl() != null) {
      values.put(TrainCourse_Table.frontCoverUrl.getCursorKey(), model.getFrontCoverUrl());
    } else {
      values.putNull(TrainCourse_Table.frontCoverUrl.getCursorKey());
    }
    if (model.getSummary() != null) {
      values.put(TrainCourse_Table.summary.getCursorKey(), model.getSummary());
    } else {
      values.putNull(TrainCourse_Table.summary.getCursorKey());
    }
    values.put(TrainCourse_Table.hour.getCursorKey(), model.getHour());
    values.put(TrainCourse_Table.finishHour.getCursorKey(), model.getFinishHour());
    values.put(TrainCourse_Table.finishResourceCount.getCursorKey(), model.getFinishResourceCount());
    values.put(TrainCourse_Table.resourceTotalCount.getCursorKey(), model.getResourceTotalCount());
    values.put(TrainCourse_Table.isSelected.getCursorKey(), model.isSelected() ? 1 : 0);
    values.put(TrainCourse_Table.periodDisplayType.getCursorKey(), model.getPeriodDisplayType());
  }

  @Override
  public final void bindToContentValues(ContentValues values, TrainCourse model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrainCourse model, int start) {
    if (model.getCourseId() != null) {
      statement.bindString(start + 1, model.getCourseId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getTrainCourseId() != null) {
      statement.bindString(start + 2, model.getTrainCourseId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getTrainId() != null) {
      statement.bindString(start + 3, model.getTrainId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getBusinessType() != null) {
      statement.bindString(start + 4, model.getBusinessType());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getSource() != null) {
      statement.bindLong(start + 5, model.getSource());
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.getExperienceType());
    statement.bindLong(start + 7, model.getProgress());
    statement.bindLong(start + 8, model.getCourseType());
    if (model.getTitle() != null) {
      statement.bindString(start + 9, model.getTitle());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getFrontCoverObjectId() != null) {
      statement.bindString(start + 10, model.getFrontCoverObjectId());
    } else {
      statement.bindNull(start + 10);
    }
    if (model.getFrontCoverUrl() != null) {
      statement.bindString(start + 11, model.getFrontCoverUrl());
    } else {
      statement.bindNull(start + 11);
    }
    if (model.getSummary() != null) {
      statement.bindString(start + 12, model.getSummary());
    } else {
      statement.bindNull(start + 12);
    }
    statement.bindDouble(start + 13, model.getHour());
    statement.bindDouble(start + 14, model.getFinishHour());
    statement.bindLong(start + 15, model.getFinishResourceCount());
    statement.bindLong(start + 16, model.getResourceTotalCount());
    statement.bindLong(start + 17, model.isSelected() ? 1 : 0);
    statement.bindLong(start + 18, model.getPeriodDisplayType());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TrainCourse model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrainCourse`(`courseId`,`trainCourseId`,`trainId`,`businessType`,`source`,`experienceType`,`progress`,`courseType`,`title`,`frontCoverObjectId`,`frontCoverUrl`,`summary`,`hour`,`finishHour`,`finishResourceCount`,`resourceTotalCount`,`isSelected`,`periodDisplayType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrainCourse`(`courseId`,`trainCourseId`,`trainId`,`businessType`,`source`,`experienceType`,`progress`,`courseType`,`title`,`frontCoverObjectId`,`frontCoverUrl`,`summary`,`hour`,`finishHour`,`finishResourceCount`,`resourceTotalCount`,`isSelected`,`periodDisplayType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrainCourse`(`courseId` TEXT,`trainCourseId` TEXT,`trainId` TEXT,`businessType` TEXT,`source` INTEGER,`experienceType` INTEGER,`progress` INTEGER,`courseType` INTEGER,`title` TEXT,`frontCoverObjectId` TEXT,`frontCoverUrl` TEXT,`summary` TEXT,`hour` REAL,`finishHour` REAL,`finishResourceCount` INTEGER,`resourceTotalCount` INTEGER,`isSelected` INTEGER,`periodDisplayType` INTEGER, PRIMARY KEY(`trainId`,`courseId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TrainCourse model) {
    int index_courseId = cursor.getColumnIndex("courseId");
    if (index_courseId != -1 && !cursor.isNull(index_courseId)) {
      model.setCourseId(cursor.getString(index_courseId));
    } else {
      model.setCourseId(null);
    }
    int index_trainCourseId = cursor.getColumnIndex("trainCourseId");
    if (index_trainCourseId != -1 && !cursor.isNull(index_trainCourseId)) {
      model.setTrainCourseId(cursor.getString(index_trainCourseId));
    } else {
      model.setTrainCourseId(null);
    }
    int index_trainId = cursor.getColumnIndex("trainId");
    if (index_trainId != -1 && !cursor.isNull(index_trainId)) {
      model.setTrainId(cursor.getString(index_trainId));
    } else {
      model.setTrainId(null);
    }
    int index_businessType = cursor.getColumnIndex("businessType");
    if (index_businessType != -1 && !cursor.isNull(index_businessType)) {
      model.setBusinessType(cursor.getString(index_businessType));
    } else {
      model.setBusinessType(null);
    }
    int index_source = cursor.getColumnIndex("source");
    if (index_source != -1 && !cursor.isNull(index_source)) {
      model.setSource(cursor.getInt(index_source));
    } else {
      model.setSource(null);
    }
    int index_experienceType = cursor.getColumnIndex("experienceType");
    if (index_experienceType != -1 && !cursor.isNull(index_experienceType)) {
      model.setExperienceType(cursor.getInt(index_experienceType));
    } else {
      model.setExperienceType(0);
    }
    int index_progress = cursor.getColumnIndex("progress");
    if (index_progress != -1 && !cursor.isNull(index_progress)) {
      model.setProgress(cursor.getInt(index_progress));
    } else {
      model.setProgress(0);
    }
    int index_courseType = cursor.getColumnIndex("courseType");
    if (index_courseType != -1 && !cursor.isNull(index_courseType)) {
      model.setCourseType(cursor.getInt(index_courseType));
    } else {
      model.setCourseType(0);
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }
    int index_frontCoverObjectId = cursor.getColumnIndex("frontCoverObjectId");
    if (index_frontCoverObjectId != -1 && !cursor.isNull(index_frontCoverObjectId)) {
      model.setFrontCoverObjectId(cursor.getString(index_frontCoverObjectId));
    } else {
      model.setFrontCoverObjectId(null);
    }
    int index_frontCoverUrl = cursor.getColumnIndex("frontCoverUrl");
    if (index_frontCoverUrl != -1 && !cursor.isNull(index_frontCoverUrl)) {
      model.setFrontCoverUrl(cursor.getString(index_frontCoverUrl));
    } else {
      model.setFrontCoverUrl(null);
    }
    int index_summary = cursor.getColumnIndex("summary");
    if (index_summary != -1 && !cursor.isNull(index_summary)) {
      model.setSummary(cursor.getString(index_summary));
    } else {
      model.setSummary(null);
    }
    int index_hour = cursor.getColumnIndex("hour");
    if (index_hour != -1 && !cursor.isNull(index_hour)) {
      model.setHour(cursor.getDouble(index_hour));
    } else {
      model.setHour(0);
    }
    int index_finishHour = cursor.getColumnIndex("finishHour");
    if (index_finishHour != -1 && !cursor.isNull(index_finishHour)) {
      model.setFinishHour(cursor.getDouble(index_finishHour));
    } else {
      model.setFinishHour(0);
    }
    int index_finishResourceCount = cursor.getColumnIndex("finishResourceCount");
    if (index_finishResourceCount != -1 && !cursor.isNull(index_finishResourceCount)) {
      model.setFinishResourceCount(cursor.getInt(index_finishResourceCount));
    } else {
      model.setFinishResourceCount(0);
    }
    int index_resourceTotalCount = cursor.getColumnIndex("resourceTotalCount");
    if (index_resourceTotalCount != -1 && !cursor.isNull(index_resourceTotalCount)) {
      model.setResourceTotalCount(cursor.getInt(index_resourceTotalCount));
    } else {
      model.setResourceTotalCount(0);
    }
    int index_isSelected = cursor.getColumnIndex("isSelected");
    if (index_isSelected != -1 && !cursor.isNull(index_isSelected)) {
      model.setSelected(cursor.getInt(index_isSelected) == 1);
    } else {
      model.setSelected(false);
    }
    int index_periodDisplayType = cursor.getColumnIndex("periodDisplayType");
    if (index_periodDisplayType != -1 && !cursor.isNull(index_periodDisplayType)) {
      model.setPeriodDisplayType(cursor.getInt(index_periodDisplayType));
    } else {
      model.setPeriodDisplayType(0);
    }
  }

  @Override
  public final boolean exists(TrainCourse model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(TrainCourse.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TrainCourse model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TrainCourse_Table.trainId.eq(model.getTrainId()));
    clause.and(TrainCourse_Table.courseId.eq(model.getCourseId()));
    return clause;
  }

  @Override
  public final TrainCourse newInstance() {
    return new TrainCourse();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TrainCourse_Table.getProperty(name);
  }
}
