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
 * Maps TrainProgress to the `TrainProgress` table; the key is trainId.
 */
public final class TrainProgress_Adapter extends ModelAdapter<TrainProgress> {

  public TrainProgress_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainProgress> getModelClass() {
    return TrainProgress.class;
  }

  @Override
  public final String getTableName() {
    return "`TrainProgress`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TrainProgress_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrainProgress model) {
    if (model.getTrainId() != null) {
      values.put(TrainProgress_Table.trainId.getCursorKey(), model.getTrainId());
    } else {
      values.putNull(TrainProgress_Table.trainId.getCursorKey());
    }
    values.put(TrainProgress_Table.registStatus.getCursorKey(), model.getRegistStatus());
    values.put(TrainProgress_Table.requireHour.getCursorKey(), model.getRequireHour());
    values.put(TrainProgress_Table.optionHour.getCursorKey(), model.getOptionHour());
    values.put(TrainProgress_Table.courseHour.getCursorKey(), model.getCourseHour());
    values.put(TrainProgress_Table.demandRequireHour.getCursorKey(), model.getDemandRequireHour());
    values.put(TrainProgress_Table.demandOptionHour.getCursorKey(), model.getDemandOptionHour());
    values.put(TrainProgress_Table.demandCourseHour.getCursorKey(), model.getDemandCourseHour());
    values.put(TrainProgress_Table.finishRequireHour.getCursorKey(), model.getFinishRequireHour());
    values.put(TrainProgress_Table.finishOptionHour.getCursorKey(), model.getFinishOptionHour());
    values.put(TrainProgress_Table.finishDemandCourseHour.getCursorKey(), model.getFinishDemandCourseHour());
    if (model.getLastStudyCourseId() != null) {
      values.put(TrainProgress_Table.lastStudyCourseId.getCursorKey(), model.getLastStudyCourseId());
    } else {
      values.putNull(TrainProgress_Table.lastStudyCourseId.getCursorKey());
    }
    values.put(TrainProgress_Table.last_study_course_id_source.getCursorKey(), model.getLast_study_course_id_source());
    if (model.getTargetId() != null) {
      values.put(TrainProgress_Table.targetId.getCursorKey(), model.getTargetId());
    } else {
      values.putNull(TrainProgress_Table.targetId.getCursorKey());
    }
    values.put(TrainProgress_Table.targetType.getCursorKey(), model.getTargetType());
    values.put(TrainProgress_Table.studyTime.getCursorKey(), model.getStudyTime());
    if (model.getLastStudyDate() != null) {
      values.put(TrainProgress_Table.lastStudyDate.getCursorKey(), model.getLastStudyDate());
    } else {
      values.putNull(TrainProgress_Table.lastStudyDate.getCursorKey());
    }
    if (model.getBeginStudyDate() != null) {
      values.put(TrainProgress_Table.beginStudyDate.getCursorKey(), model.getBeginStudyDate());
    } else {
      values.putNull(TrainProgress_Table.beginStudyDate.getCursorKey());
    }
    values.put(TrainProgress_Table.userTrainStudyStatus.getCursorKey(), model.getUserTrainStudyStatus());
  }

  @Override
  public final void bindToContentValues(ContentValues values, TrainProgress model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrainProgress model, int start) {
    if (model.getTrainId() != null) {
      statement.bindString(start + 1, model.getTrainId());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getRegistStatus());
    statement.bindDouble(start + 3, model.getRequireHour());
    statement.bindDouble(start + 4, model.getOptionHour());
    statement.bindDouble(start + 5, model.getCourseHour());
    statement.bindDouble(start + 6, model.getDemandRequireHour());
    statement.bindDouble(start + 7, model.getDemandOptionHour());
    statement.bindDouble(start + 8, model.getDemandCourseHour());
    statement.bindDouble(start + 9, model.getFinishRequireHour());
    statement.bindDouble(start + 10, model.getFinishOptionHour());
    statement.bindDouble(start + 11, model.getFinishDemandCourseHour());
    if (model.getLastStudyCourseId() != null) {
      statement.bindString(start + 12, model.getLastStudyCourseId());
    } else {
      statement.bindNull(start + 12);
    }
    statement.bindLong(start + 13, model.getLast_study_course_id_source());
    if (model.getTargetId() != null) {
      statement.bindString(start + 14, model.getTargetId());
    } else {
      statement.bindNull(start + 14);
    }
    statement.bindLong(start + 15, model.getTargetType());
    statement.bindLong(start + 16, model.getStudyTime());
    if (model.getLastStudyDate() != null) {
      statement.bindString(start + 17, model.getLastStudyDate());
    } else {
      statement.bindNull(start + 17);
    }
    if (model.getBeginStudyDate() != null) {
      statement.bindString(start + 18, model.getBeginStudyDate());
    } else {
      statement.bindNull(start + 18);
    }
    statement.bindLong(start + 19, model.getUserTrainStudyStatus());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TrainProgress model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrainProgress`(`trainId`,`registStatus`,`requireHour`,`optionHour`,`courseHour`,`demandRequireHour`,`demandOptionHour`,`demandCourseHour`,`finishRequireHour`,`finishOptionHour`,`finishDemandCourseHour`,`lastStudyCourseId`,`last_study_course_id_source`,`targetId`,`targetType`,`studyTime`,`lastStudyDate`,`beginStudyDate`,`userTrainStudyStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrainProgress`(`trainId`,`registStatus`,`requireHour`,`optionHour`,`courseHour`,`demandRequireHour`,`demandOptionHour`,`demandCourseHour`,`finishRequireHour`,`finishOptionHour`,`finishDemandCourseHour`,`lastStudyCourseId`,`last_study_course_id_source`,`targetId`,`targetType`,`studyTime`,`lastStudyDate`,`beginStudyDate`,`userTrainStudyStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrainProgress`(`trainId` TEXT,`registStatus` INTEGER,`requireHour` REAL,`optionHour` REAL,`courseHour` REAL,`demandRequireHour` REAL,`demandOptionHour` REAL,`demandCourseHour` REAL,`finishRequireHour` REAL,`finishOptionHour` REAL,`finishDemandCourseHour` REAL,`lastStudyCourseId` TEXT,`last_study_course_id_source` INTEGER,`targetId` TEXT,`targetType` INTEGER,`studyTime` INTEGER,`lastStudyDate` TEXT,`beginStudyDate` TEXT,`userTrainStudyStatus` INTEGER, PRIMARY KEY(`trainId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TrainProgress model) {
    int index_trainId = cursor.getColumnIndex("trainId");
    if (index_trainId != -1 && !cursor.isNull(index_trainId)) {
      model.setTrainId(cursor.getString(index_trainId));
    } else {
      model.setTrainId(null);
    }
    int index_registStatus = cursor.getColumnIndex("registStatus");
    if (index_registStatus != -1 && !cursor.isNull(index_registStatus)) {
      model.setRegistStatus(cursor.getInt(index_registStatus));
    } else {
      model.setRegistStatus(0);
    }
    int index_requireHour = cursor.getColumnIndex("requireHour");
    if (index_requireHour != -1 && !cursor.isNull(index_requireHour)) {
      model.setRequireHour(cursor.getDouble(index_requireHour));
    } else {
      model.setRequireHour(0);
    }
    int index_optionHour = cursor.getColumnIndex("optionHour");
    if (index_optionHour != -1 && !cursor.isNull(index_optionHour)) {
      model.setOptionHour(cursor.getDouble(index_optionHour));
    } else {
      model.setOptionHour(0);
    }
    int index_courseHour = cursor.getColumnIndex("courseHour");
    if (index_courseHour != -1 && !cursor.isNull(index_courseHour)) {
      model.setCourseHour(cursor.getDouble(index_courseHour));
    } else {
      model.setCourseHour(0);
    }
    int index_demandRequireHour = cursor.getColumnIndex("demandRequireHour");
    if (index_demandRequireHour != -1 && !cursor.isNull(index_demandRequireHour)) {
      model.setDemandRequireHour(cursor.getDouble(index_demandRequireHour));
    } else {
      model.setDemandRequireHour(0);
    }
    int index_demandOptionHour = cursor.getColumnIndex("demandOptionHour");
    if (index_demandOptionHour != -1 && !cursor.isNull(index_demandOptionHour)) {
      model.setDemandOptionHour(cursor.getDouble(index_demandOptionHour));
    } else {
      model.setDemandOptionHour(0);
    }
    int index_demandCourseHour = cursor.getColumnIndex("demandCourseHour");
    if (index_demandCourseHour != -1 && !cursor.isNull(index_demandCourseHour)) {
      model.setDemandCourseHour(cursor.getDouble(index_demandCourseHour));
    } else {
      model.setDemandCourseHour(0);
    }
    int index_finishRequireHour = cursor.getColumnIndex("finishRequireHour");
    if (index_finishRequireHour != -1 && !cursor.isNull(index_finishRequireHour)) {
      model.setFinishRequireHour(cursor.getDouble(index_finishRequireHour));
    } else {
      model.setFinishRequireHour(0);
    }
    int index_finishOptionHour = cursor.getColumnIndex("finishOptionHour");
    if (index_finishOptionHour != -1 && !cursor.isNull(index_finishOptionHour)) {
      model.setFinishOptionHour(cursor.getDouble(index_finishOptionHour));
    } else {
      model.setFinishOptionHour(0);
    }
    int index_finishDemandCourseHour = cursor.getColumnIndex("finishDemandCourseHour");
    if (index_finishDemandCourseHour != -1 && !cursor.isNull(index_finishDemandCourseHour)) {
      model.setFinishDemandCourseHour(cursor.getDouble(index_finishDemandCourseHour));
    } else {
      model.setFinishDemandCourseHour(0);
    }
    int index_lastStudyCourseId = cursor.getColumnIndex("lastStudyCourseId");
    if (index_lastStudyCourseId != -1 && !cursor.isNull(index_lastStudyCourseId)) {
      model.setLastStudyCourseId(cursor.getString(index_lastStudyCourseId));
    } else {
      model.setLastStudyCourseId(null);
    }
    int index_last_study_course_id_source = cursor.getColumnIndex("last_study_course_id_source");
    if (index_last_study_course_id_source != -1 && !cursor.isNull(index_last_study_course_id_source)) {
      model.setLast_study_course_id_source(cursor.getInt(index_last_study_course_id_source));
    } else {
      model.setLast_study_course_id_source(0);
    }
    int index_targetId = cursor.getColumnIndex("targetId");
    if (index_targetId != -1 && !cursor.isNull(index_targetId)) {
      model.setTargetId(cursor.getString(index_targetId));
    } else {
      model.setTargetId(null);
    }
    int index_targetType = cursor.getColumnIndex("targetType");
    if (index_targetType != -1 && !cursor.isNull(index_targetType)) {
      model.setTargetType(cursor.getInt(index_targetType));
    } else {
      model.setTargetType(0);
    }
    int index_studyTime = cursor.getColumnIndex("studyTime");
    if (index_studyTime != -1 && !cursor.isNull(index_studyTime)) {
      model.setStudyTime(cursor.getInt(index_studyTime));
    } else {
      model.setStudyTime(0);
    }
    int index_lastStudyDate = cursor.getColumnIndex("lastStudyDate");
    if (index_lastStudyDate != -1 && !cursor.isNull(index_lastStudyDate)) {
      model.setLastStudyDate(cursor.getString(index_lastStudyDate));
    } else {
      model.setLastStudyDate(null);
    }
    int index_beginStudyDate = cursor.getColumnIndex("beginStudyDate");
    if (index_beginStudyDate != -1 && !cursor.isNull(index_beginStudyDate)) {
      model.setBeginStudyDate(cursor.getString(index_beginStudyDate));
    } else {
      model.setBeginStudyDate(null);
    }
    int index_userTrainStudyStatus = cursor.getColumnIndex("userTrainStudyStatus");
    if (index_userTrainStudyStatus != -1 && !cursor.isNull(index_userTrainStudyStatus)) {
      model.setUserTrainStudyStatus(cursor.getInt(index_userTrainStudyStatus));
    } else {
      model.setUserTrainStudyStatus(0);
    }
  }

  @Override
  public final boolean exists(TrainProgress model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(TrainProgress.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TrainProgress model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TrainProgress_Table.trainId.eq(model.getTrainId()));
    return clause;
  }

  @Override
  public final TrainProgress newInstance() {
    return new TrainProgress();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TrainProgress_Table.getProperty(name);
  }
}
