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
 * Maps TrainInfoIntro to the `TrainInfoIntro` table; the key is id. Nested objects (share, evaluation and collection info, the picked courses, the view settings) are not kept.
 */
public final class TrainInfoIntro_Adapter extends ModelAdapter<TrainInfoIntro> {

  public TrainInfoIntro_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainInfoIntro> getModelClass() {
    return TrainInfoIntro.class;
  }

  @Override
  public final String getTableName() {
    return "`TrainInfoIntro`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TrainInfoIntro_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrainInfoIntro model) {
    if (model.getId() != null) {
      values.put(TrainInfoIntro_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(TrainInfoIntro_Table.id.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.projectId.getCursorKey(), model.getProjectId());
    if (model.getTitle() != null) {
      values.put(TrainInfoIntro_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(TrainInfoIntro_Table.title.getCursorKey());
    }
    if (model.getDescription() != null) {
      values.put(TrainInfoIntro_Table.description.getCursorKey(), model.getDescription());
    } else {
      values.putNull(TrainInfoIntro_Table.description.getCursorKey());
    }
    if (model.getCoverUrl() != null) {
      values.put(TrainInfoIntro_Table.coverUrl.getCursorKey(), model.getCoverUrl());
    } else {
      values.putNull(TrainInfoIntro_Table.coverUrl.getCursorKey());
    }
    if (model.getCover() != null) {
      values.put(TrainInfoIntro_Table.cover.getCursorKey(), model.getCover());
    } else {
      values.putNull(TrainInfoIntro_Table.cover.getCursorKey());
    }
    if (model.getAttention() != null) {
      values.put(TrainInfoIntro_Table.attention.getCursorKey(), model.getAttention());
    } else {
      values.putNull(TrainInfoIntro_Table.attention.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.selectCourseConfig.getCursorKey(), model.getSelectCourseConfig());
    if (model.getSelectCourseCaption() != null) {
      values.put(TrainInfoIntro_Table.selectCourseCaption.getCursorKey(), model.getSelectCourseCaption());
    } else {
      values.putNull(TrainInfoIntro_Table.selectCourseCaption.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.visibleConfig.getCursorKey(), model.getVisibleConfig());
    values.put(TrainInfoIntro_Table.unlockCriteria.getCursorKey(), model.getUnlockCriteria());
    values.put(TrainInfoIntro_Table.requireCourseCount.getCursorKey(), model.getRequireCourseCount());
    values.put(TrainInfoIntro_Table.optionCourseCount.getCursorKey(), model.getOptionCourseCount());
    values.put(TrainInfoIntro_Table.examCount.getCursorKey(), model.getExamCount());
    values.put(TrainInfoIntro_Table.userCount.getCursorKey(), model.getUserCount());
    values.put(TrainInfoIntro_Table.requireHour.getCursorKey(), model.getRequireHour());
    values.put(TrainInfoIntro_Table.optionHour.getCursorKey(), model.getOptionHour());
    if (model.getRegistStartTime() != null) {
      values.put(TrainInfoIntro_Table.registStartTime.getCursorKey(), model.getRegistStartTime());
    } else {
      values.putNull(TrainInfoIntro_Table.registStartTime.getCursorKey());
    }
    if (model.getRegistEndTime() != null) {
      values.put(TrainInfoIntro_Table.registEndTime.getCursorKey(), model.getRegistEndTime());
    } else {
      values.putNull(TrainInfoIntro_Table.registEndTime.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.studyTimeLimitType.getCursorKey(), model.getStudyTimeLimitType());
    if (model.getStudyStartTime() != null) {
      values.put(TrainInfoIntro_Table.studyStartTime.getCursorKey(), model.getStudyStartTime());
    } else {
      values.putNull(TrainInfoIntro_Table.studyStartTime.getCursorKey());
    }
    if (model.getStudyEndTime() != null) {
      values.put(TrainInfoIntro_Table.studyEndTime.getCursorKey(), model.getStudyEndTime());
    } else {
      values.putNull(TrainInfoIntro_Table.studyEndTime.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.studyDays.getCursorKey(), model.getStudyDays());
    values.put(TrainInfoIntro_Table.registType.getCursorKey(), model.getRegistType());
    if (model.getRegistAttention() != null) {
      values.put(TrainInfoIntro_Table.registAttention.getCursorKey(), model.getRegistAttention());
    } else {
      values.putNull(TrainInfoIntro_Table.registAttention.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.demandRequireHour.getCursorKey(), model.getDemandRequireHour());
    values.put(TrainInfoIntro_Table.demandOptionHour.getCursorKey(), model.getDemandOptionHour());
    if (model.getServerTime() != null) {
      values.put(TrainInfoIntro_Table.serverTime.getCursorKey(), model.getServerTime());
    } else {
      values.putNull(TrainInfoIntro_Table.serverTime.getCursorKey());
    }
    values.put(TrainInfoIntro_Table.registNumLimit.getCursorKey(), model.getRegistNumLimit());
    values.put(TrainInfoIntro_Table.enabled.getCursorKey(), model.isEnabled() ? 1 : 0);
    values.put(TrainInfoIntro_Table.trainStatus.getCursorKey(), model.getTrainStatus());
    values.put(TrainInfoIntro_Table.courseHour.getCursorKey(), model.getCourseHour());
    values.put(TrainInfoIntro_Table.demandCourseHour.getCursorKey(), model.getDemandCourseHour());
    values.put(TrainInfoIntro_Table.registNum.getCursorKey(), model.getRegistNum());
    values.put(TrainInfoIntro_Table.periodDisplayType.getCursorKey(), model.getPeriodDisplayType());
    values.put(TrainInfoIntro_Table.hasEnrollVoucheer.getCursorKey(), model.isHasEnrollVoucheer() ? 1 : 0);
    values.put(TrainInfoIntro_Table.canScanUserEnrollVoucher.getCursorKey(), model.isCanScanUserEnrollVoucher() ? 1 : 0);
    if (model.getIsAccessed() != null) {
      values.put(TrainInfoIntro_Table.isAccessed.getCursorKey(), model.getIsAccessed() ? 1 : 0);
    } else {
      values.putNull(TrainInfoIntro_Table.isAccessed.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, TrainInfoIntro model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrainInfoIntro model, int start) {
    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getProjectId());
    if (model.getTitle() != null) {
      statement.bindString(start + 3, model.getTitle());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getDescription() != null) {
      statement.bindString(start + 4, model.getDescription());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getCoverUrl() != null) {
      statement.bindString(start + 5, model.getCoverUrl());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getCover() != null) {
      statement.bindString(start + 6, model.getCover());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getAttention() != null) {
      statement.bindString(start + 7, model.getAttention());
    } else {
      statement.bindNull(start + 7);
    }
    statement.bindLong(start + 8, model.getSelectCourseConfig());
    if (model.getSelectCourseCaption() != null) {
      statement.bindString(start + 9, model.getSelectCourseCaption());
    } else {
      statement.bindNull(start + 9);
    }
    statement.bindLong(start + 10, model.getVisibleConfig());
    statement.bindLong(start + 11, model.getUnlockCriteria());
    statement.bindLong(start + 12, model.getRequireCourseCount());
    statement.bindLong(start + 13, model.getOptionCourseCount());
    statement.bindLong(start + 14, model.getExamCount());
    statement.bindLong(start + 15, model.getUserCount());
    statement.bindDouble(start + 16, model.getRequireHour());
    statement.bindDouble(start + 17, model.getOptionHour());
    if (model.getRegistStartTime() != null) {
      statement.bindString(start + 18, model.getRegistStartTime());
    } else {
      statement.bindNull(start + 18);
    }
    if (model.getRegistEndTime() != null) {
      statement.bindString(start + 19, model.getRegistEndTime());
    } else {
      statement.bindNull(start + 19);
    }
    statement.bindLong(start + 20, model.getStudyTimeLimitType());
    if (model.getStudyStartTime() != null) {
      statement.bindString(start + 21, model.getStudyStartTime());
    } else {
      statement.bindNull(start + 21);
    }
    if (model.getStudyEndTime() != null) {
      statement.bindString(start + 22, model.getStudyEndTime());
    } else {
      statement.bindNull(start + 22);
    }
    statement.bindLong(start + 23, model.getStudyDays());
    statement.bindLong(start + 24, model.getRegistType());
    if (model.getRegistAttention() != null) {
      statement.bindString(start + 25, model.getRegistAttention());
    } else {
      statement.bindNull(start + 25);
    }
    statement.bindDouble(start + 26, model.getDemandRequireHour());
    statement.bindDouble(start + 27, model.getDemandOptionHour());
    if (model.getServerTime() != null) {
      statement.bindString(start + 28, model.getServerTime());
    } else {
      statement.bindNull(start + 28);
    }
    statement.bindLong(start + 29, model.getRegistNumLimit());
    statement.bindLong(start + 30, model.isEnabled() ? 1 : 0);
    statement.bindLong(start + 31, model.getTrainStatus());
    statement.bindDouble(start + 32, model.getCourseHour());
    statement.bindDouble(start + 33, model.getDemandCourseHour());
    statement.bindLong(start + 34, model.getRegistNum());
    statement.bindLong(start + 35, model.getPeriodDisplayType());
    statement.bindLong(start + 36, model.isHasEnrollVoucheer() ? 1 : 0);
    statement.bindLong(start + 37, model.isCanScanUserEnrollVoucher() ? 1 : 0);
    if (model.getIsAccessed() != null) {
      statement.bindLong(start + 38, model.getIsAccessed() ? 1 : 0);
    } else {
      statement.bindNull(start + 38);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TrainInfoIntro model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrainInfoIntro`(`id`,`projectId`,`title`,`description`,`coverUrl`,`cover`,`attention`,`selectCourseConfig`,`selectCourseCaption`,`visibleConfig`,`unlockCriteria`,`requireCourseCount`,`optionCourseCount`,`examCount`,`userCount`,`requireHour`,`optionHour`,`registStartTime`,`registEndTime`,`studyTimeLimitType`,`studyStartTime`,`studyEndTime`,`studyDays`,`registType`,`registAttention`,`demandRequireHour`,`demandOptionHour`,`serverTime`,`registNumLimit`,`enabled`,`trainStatus`,`courseHour`,`demandCourseHour`,`registNum`,`periodDisplayType`,`hasEnrollVoucheer`,`canScanUserEnrollVoucher`,`isAccessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrainInfoIntro`(`id`,`projectId`,`title`,`description`,`coverUrl`,`cover`,`attention`,`selectCourseConfig`,`selectCourseCaption`,`visibleConfig`,`unlockCriteria`,`requireCourseCount`,`optionCourseCount`,`examCount`,`userCount`,`requireHour`,`optionHour`,`registStartTime`,`registEndTime`,`studyTimeLimitType`,`studyStartTime`,`studyEndTime`,`studyDays`,`registType`,`registAttention`,`demandRequireHour`,`demandOptionHour`,`serverTime`,`registNumLimit`,`enabled`,`trainStatus`,`courseHour`,`demandCourseHour`,`registNum`,`periodDisplayType`,`hasEnrollVoucheer`,`canScanUserEnrollVoucher`,`isAccessed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrainInfoIntro`(`id` TEXT,`projectId` INTEGER,`title` TEXT,`description` TEXT,`coverUrl` TEXT,`cover` TEXT,`attention` TEXT,`selectCourseConfig` INTEGER,`selectCourseCaption` TEXT,`visibleConfig` INTEGER,`unlockCriteria` INTEGER,`requireCourseCount` INTEGER,`optionCourseCount` INTEGER,`examCount` INTEGER,`userCount` INTEGER,`requireHour` REAL,`optionHour` REAL,`registStartTime` TEXT,`registEndTime` TEXT,`studyTimeLimitType` INTEGER,`studyStartTime` TEXT,`studyEndTime` TEXT,`studyDays` INTEGER,`registType` INTEGER,`registAttention` TEXT,`demandRequireHour` REAL,`demandOptionHour` REAL,`serverTime` TEXT,`registNumLimit` INTEGER,`enabled` INTEGER,`trainStatus` INTEGER,`courseHour` REAL,`demandCourseHour` REAL,`registNum` INTEGER,`periodDisplayType` INTEGER,`hasEnrollVoucheer` INTEGER,`canScanUserEnrollVoucher` INTEGER,`isAccessed` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TrainInfoIntro model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int index_projectId = cursor.getColumnIndex("projectId");
    if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
      model.setProjectId(cursor.getInt(index_projectId));
    } else {
      model.setProjectId(0);
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }
    int index_description = cursor.getColumnIndex("description");
    if (index_description != -1 && !cursor.isNull(index_description)) {
      model.setDescription(cursor.getString(index_description));
    } else {
      model.setDescription(null);
    }
    int index_coverUrl = cursor.getColumnIndex("coverUrl");
    if (index_coverUrl != -1 && !cursor.isNull(index_coverUrl)) {
      model.setCoverUrl(cursor.getString(index_coverUrl));
    } else {
      model.setCoverUrl(null);
    }
    int index_cover = cursor.getColumnIndex("cover");
    if (index_cover != -1 && !cursor.isNull(index_cover)) {
      model.setCover(cursor.getString(index_cover));
    } else {
      model.setCover(null);
    }
    int index_attention = cursor.getColumnIndex("attention");
    if (index_attention != -1 && !cursor.isNull(index_attention)) {
      model.setAttention(cursor.getString(index_attention));
    } else {
      model.setAttention(null);
    }
    int index_selectCourseConfig = cursor.getColumnIndex("selectCourseConfig");
    if (index_selectCourseConfig != -1 && !cursor.isNull(index_selectCourseConfig)) {
      model.setSelectCourseConfig(cursor.getInt(index_selectCourseConfig));
    } else {
      model.setSelectCourseConfig(0);
    }
    int index_selectCourseCaption = cursor.getColumnIndex("selectCourseCaption");
    if (index_selectCourseCaption != -1 && !cursor.isNull(index_selectCourseCaption)) {
      model.setSelectCourseCaption(cursor.getString(index_selectCourseCaption));
    } else {
      model.setSelectCourseCaption(null);
    }
    int index_visibleConfig = cursor.getColumnIndex("visibleConfig");
    if (index_visibleConfig != -1 && !cursor.isNull(index_visibleConfig)) {
      model.setVisibleConfig(cursor.getInt(index_visibleConfig));
    } else {
      model.setVisibleConfig(0);
    }
    int index_unlockCriteria = cursor.getColumnIndex("unlockCriteria");
    if (index_unlockCriteria != -1 && !cursor.isNull(index_unlockCriteria)) {
      model.setUnlockCriteria(cursor.getInt(index_unlockCriteria));
    } else {
      model.setUnlockCriteria(0);
    }
    int index_requireCourseCount = cursor.getColumnIndex("requireCourseCount");
    if (index_requireCourseCount != -1 && !cursor.isNull(index_requireCourseCount)) {
      model.setRequireCourseCount(cursor.getInt(index_requireCourseCount));
    } else {
      model.setRequireCourseCount(0);
    }
    int index_optionCourseCount = cursor.getColumnIndex("optionCourseCount");
    if (index_optionCourseCount != -1 && !cursor.isNull(index_optionCourseCount)) {
      model.setOptionCourseCount(cursor.getInt(index_optionCourseCount));
    } else {
      model.setOptionCourseCount(0);
    }
    int index_examCount = cursor.getColumnIndex("examCount");
    if (index_examCount != -1 && !cursor.isNull(index_examCount)) {
      model.setExamCount(cursor.getInt(index_examCount));
    } else {
      model.setExamCount(0);
    }
    int index_userCount = cursor.getColumnIndex("userCount");
    if (index_userCount != -1 && !cursor.isNull(index_userCount)) {
      model.setUserCount(cursor.getInt(index_userCount));
    } else {
      model.setUserCount(0);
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
    int index_registStartTime = cursor.getColumnIndex("registStartTime");
    if (index_registStartTime != -1 && !cursor.isNull(index_registStartTime)) {
      model.setRegistStartTime(cursor.getString(index_registStartTime));
    } else {
      model.setRegistStartTime(null);
    }
    int index_registEndTime = cursor.getColumnIndex("registEndTime");
    if (index_registEndTime != -1 && !cursor.isNull(index_registEndTime)) {
      model.setRegistEndTime(cursor.getString(index_registEndTime));
    } else {
      model.setRegistEndTime(null);
    }
    int index_studyTimeLimitType = cursor.getColumnIndex("studyTimeLimitType");
    if (index_studyTimeLimitType != -1 && !cursor.isNull(index_studyTimeLimitType)) {
      model.setStudyTimeLimitType(cursor.getInt(index_studyTimeLimitType));
    } else {
      model.setStudyTimeLimitType(0);
    }
    int index_studyStartTime = cursor.getColumnIndex("studyStartTime");
    if (index_studyStartTime != -1 && !cursor.isNull(index_studyStartTime)) {
      model.setStudyStartTime(cursor.getString(index_studyStartTime));
    } else {
      model.setStudyStartTime(null);
    }
    int index_studyEndTime = cursor.getColumnIndex("studyEndTime");
    if (index_studyEndTime != -1 && !cursor.isNull(index_studyEndTime)) {
      model.setStudyEndTime(cursor.getString(index_studyEndTime));
    } else {
      model.setStudyEndTime(null);
    }
    int index_studyDays = cursor.getColumnIndex("studyDays");
    if (index_studyDays != -1 && !cursor.isNull(index_studyDays)) {
      model.setStudyDays(cursor.getInt(index_studyDays));
    } else {
      model.setStudyDays(0);
    }
    int index_registType = cursor.getColumnIndex("registType");
    if (index_registType != -1 && !cursor.isNull(index_registType)) {
      model.setRegistType(cursor.getInt(index_registType));
    } else {
      model.setRegistType(0);
    }
    int index_registAttention = cursor.getColumnIndex("registAttention");
    if (index_registAttention != -1 && !cursor.isNull(index_registAttention)) {
      model.setRegistAttention(cursor.getString(index_registAttention));
    } else {
      model.setRegistAttention(null);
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
    int index_serverTime = cursor.getColumnIndex("serverTime");
    if (index_serverTime != -1 && !cursor.isNull(index_serverTime)) {
      model.setServerTime(cursor.getString(index_serverTime));
    } else {
      model.setServerTime(null);
    }
    int index_registNumLimit = cursor.getColumnIndex("registNumLimit");
    if (index_registNumLimit != -1 && !cursor.isNull(index_registNumLimit)) {
      model.setRegistNumLimit(cursor.getInt(index_registNumLimit));
    } else {
      model.setRegistNumLimit(0);
    }
    int index_enabled = cursor.getColumnIndex("enabled");
    if (index_enabled != -1 && !cursor.isNull(index_enabled)) {
      model.setEnabled(cursor.getInt(index_enabled) == 1);
    } else {
      model.setEnabled(false);
    }
    int index_trainStatus = cursor.getColumnIndex("trainStatus");
    if (index_trainStatus != -1 && !cursor.isNull(index_trainStatus)) {
      model.setTrainStatus(cursor.getInt(index_trainStatus));
    } else {
      model.setTrainStatus(0);
    }
    int index_courseHour = cursor.getColumnIndex("courseHour");
    if (index_courseHour != -1 && !cursor.isNull(index_courseHour)) {
      model.setCourseHour(cursor.getDouble(index_courseHour));
    } else {
      model.setCourseHour(0);
    }
    int index_demandCourseHour = cursor.getColumnIndex("demandCourseHour");
    if (index_demandCourseHour != -1 && !cursor.isNull(index_demandCourseHour)) {
      model.setDemandCourseHour(cursor.getDouble(index_demandCourseHour));
    } else {
      model.setDemandCourseHour(0);
    }
    int index_registNum = cursor.getColumnIndex("registNum");
    if (index_registNum != -1 && !cursor.isNull(index_registNum)) {
      model.setRegistNum(cursor.getInt(index_registNum));
    } else {
      model.setRegistNum(0);
    }
    int index_periodDisplayType = cursor.getColumnIndex("periodDisplayType");
    if (index_periodDisplayType != -1 && !cursor.isNull(index_periodDisplayType)) {
      model.setPeriodDisplayType(cursor.getInt(index_periodDisplayType));
    } else {
      model.setPeriodDisplayType(0);
    }
    int index_hasEnrollVoucheer = cursor.getColumnIndex("hasEnrollVoucheer");
    if (index_hasEnrollVoucheer != -1 && !cursor.isNull(index_hasEnrollVoucheer)) {
      model.setHasEnrollVoucheer(cursor.getInt(index_hasEnrollVoucheer) == 1);
    } else {
      model.setHasEnrollVoucheer(false);
    }
    int index_canScanUserEnrollVoucher = cursor.getColumnIndex("canScanUserEnrollVoucher");
    if (index_canScanUserEnrollVoucher != -1 && !cursor.isNull(index_canScanUserEnrollVoucher)) {
      model.setCanScanUserEnrollVoucher(cursor.getInt(index_canScanUserEnrollVoucher) == 1);
    } else {
      model.setCanScanUserEnrollVoucher(false);
    }
    int index_isAccessed = cursor.getColumnIndex("isAccessed");
    if (index_isAccessed != -1 && !cursor.isNull(index_isAccessed)) {
      model.setIsAccessed(cursor.getInt(index_isAccessed) == 1);
    } else {
      model.setIsAccessed(null);
    }
  }

  @Override
  public final boolean exists(TrainInfoIntro model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(TrainInfoIntro.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TrainInfoIntro model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TrainInfoIntro_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final TrainInfoIntro newInstance() {
    return new TrainInfoIntro();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TrainInfoIntro_Table.getProperty(name);
  }
}
