/*
 * Maps BusinessCourseStudyActivityVo to and from the business_course_study_activity_vo SQLite
 * table for DBFlow. The binding methods write the 15 scalar fields in one fixed column order, and
 * that order matches the INSERT text, the CREATE TABLE text and the property array from the _Table
 * class. loadFromCursor reverses the mapping, exists and getPrimaryConditionClause identify a row
 * by its four-column composite key, and the column properties and name lookup come from
 * BusinessCourseStudyActivityVo_Table.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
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

public final class BusinessCourseStudyActivityVo_Adapter extends ModelAdapter<BusinessCourseStudyActivityVo> {
/**
 * The holder argument is accepted but not used; only the database definition reaches the
 * superclass.
 */
public BusinessCourseStudyActivityVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<BusinessCourseStudyActivityVo> getModelClass() {
    return BusinessCourseStudyActivityVo.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backquotes, the same form the SQL strings below use.
    return "`business_course_study_activity_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return BusinessCourseStudyActivityVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BusinessCourseStudyActivityVo model) {
    if (model.getUserId() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.user_id.getCursorKey());
    }
    if (model.getBusinessCourseId() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.business_course_id.getCursorKey());
    }
    if (model.getResourceId() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.resource_id.getCursorKey(), model.getResourceId());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.resource_id.getCursorKey());
    }
    if (model.getId() != null) {
      values.put(BusinessCourseStudyActivityVo_Table._id.getCursorKey(), model.getId());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table._id.getCursorKey());
    }
    values.put(BusinessCourseStudyActivityVo_Table.target_type.getCursorKey(), model.getTarget_type());
    if (model.getTarget_id() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.target_id.getCursorKey(), model.getTarget_id());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.target_id.getCursorKey());
    }
    if (model.getCurrentSessionId() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.current_session_id.getCursorKey(), model.getCurrentSessionId());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.current_session_id.getCursorKey());
    }
    values.put(BusinessCourseStudyActivityVo_Table.status.getCursorKey(), model.getStatus());
    values.put(BusinessCourseStudyActivityVo_Table.effective_time.getCursorKey(), model.getEffectiveTime());
    values.put(BusinessCourseStudyActivityVo_Table.total_time.getCursorKey(), model.getTotalTime());
    values.put(BusinessCourseStudyActivityVo_Table.score.getCursorKey(), model.getScore());
    values.put(BusinessCourseStudyActivityVo_Table.star.getCursorKey(), model.getStar());
    if (model.getStartTime() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.start_time.getCursorKey(), model.getStartTime());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.start_time.getCursorKey());
    }
    if (model.getLastActiveTime() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.last_active_time.getCursorKey(), model.getLastActiveTime());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.last_active_time.getCursorKey());
    }
    if (model.getContextId() != null) {
      values.put(BusinessCourseStudyActivityVo_Table.context_id.getCursorKey(), model.getContextId());
    } else {
      values.putNull(BusinessCourseStudyActivityVo_Table.context_id.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      BusinessCourseStudyActivityVo model) {
    // Updates reuse the insert mapping, so every update writes all 15 columns, including the four
    // key columns.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      BusinessCourseStudyActivityVo model, int start) {
    if(model.getUserId() != null){
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    if(model.getBusinessCourseId() != null){
      statement.bindString(start + 2, model.getBusinessCourseId());
    } else {
      statement.bindNull(start + 2);
    }
    if(model.getResourceId() != null){
      statement.bindString(start + 3, model.getResourceId());
    } else {
      statement.bindNull(start + 3);
    }
    if(model.getId() != null){
      statement.bindString(start + 4, model.getId());
    } else {
      statement.bindNull(start + 4);
    }
    // The int fields go through bindLong, which matches their INTEGER column type.
    statement.bindLong(start + 5, model.getTarget_type());
    if(model.getTarget_id() != null){
      statement.bindString(start + 6, model.getTarget_id());
    } else {
      statement.bindNull(start + 6);
    }
    if(model.getCurrentSessionId() != null){
      statement.bindString(start + 7, model.getCurrentSessionId());
    } else {
      statement.bindNull(start + 7);
    }
    statement.bindLong(start + 8, model.getStatus());
    statement.bindLong(start + 9, model.getEffectiveTime());
    statement.bindLong(start + 10, model.getTotalTime());
    statement.bindLong(start + 11, model.getScore());
    statement.bindLong(start + 12, model.getStar());
    if(model.getStartTime() != null){
      statement.bindString(start + 13, model.getStartTime());
    } else {
      statement.bindNull(start + 13);
    }
    if(model.getLastActiveTime() != null){
      statement.bindString(start + 14, model.getLastActiveTime());
    } else {
      statement.bindNull(start + 14);
    }
    if(model.getContextId() != null){
      statement.bindString(start + 15, model.getContextId());
    } else {
      statement.bindNull(start + 15);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      BusinessCourseStudyActivityVo model) {
    // A plain statement has no leading parameters, so the offset is 0 and the placeholders run
    // from 1 to 15.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `business_course_study_activity_vo`(`user_id`,`business_course_id`,`resource_id`,`_id`,`target_type`,`target_id`,`current_session_id`,`status`,`effective_time`,`total_time`,`score`,`star`,`start_time`,`last_active_time`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled statement uses the same INSERT text as getInsertStatementQuery, so both paths
    // share one placeholder order.
    return "INSERT INTO `business_course_study_activity_vo`(`user_id`,`business_course_id`,`resource_id`,`_id`,`target_type`,`target_id`,`current_session_id`,`status`,`effective_time`,`total_time`,`score`,`star`,`start_time`,`last_active_time`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key spans user_id, business_course_id, resource_id and _id, so two activities
    // with the same _id can both be stored if any other key part differs. Inserting a second row
    // with all four equal violates the key.
    return "CREATE TABLE IF NOT EXISTS `business_course_study_activity_vo`(`user_id` TEXT,`business_course_id` TEXT,`resource_id` TEXT,`_id` TEXT,`target_type` INTEGER,`target_id` TEXT,`current_session_id` TEXT,`status` INTEGER,`effective_time` INTEGER,`total_time` INTEGER,`score` INTEGER,`star` INTEGER,`start_time` TEXT,`last_active_time` TEXT,`context_id` TEXT, PRIMARY KEY(`user_id`,`business_course_id`,`resource_id`,`_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor,
      BusinessCourseStudyActivityVo model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
    if(indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
      model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
    } else {
      model.setBusinessCourseId(null);
    }
    int indexresource_id = cursor.getColumnIndex("resource_id");
    if(indexresource_id != -1 && !cursor.isNull(indexresource_id)) {
      model.setResourceId(cursor.getString(indexresource_id));
    } else {
      model.setResourceId(null);
    }
    int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int indextarget_type = cursor.getColumnIndex("target_type");
    if(indextarget_type != -1 && !cursor.isNull(indextarget_type)) {
      model.setTarget_type(cursor.getInt(indextarget_type));
    } else {
      // A missing target_type reads as 0, so a maintainer cannot tell a stored 0 from an absent
      // value here.
      model.setTarget_type(0);
    }
    int indextarget_id = cursor.getColumnIndex("target_id");
    if(indextarget_id != -1 && !cursor.isNull(indextarget_id)) {
      model.setTarget_id(cursor.getString(indextarget_id));
    } else {
      model.setTarget_id(null);
    }
    int indexcurrent_session_id = cursor.getColumnIndex("current_session_id");
    if(indexcurrent_session_id != -1 && !cursor.isNull(indexcurrent_session_id)) {
      model.setCurrentSessionId(cursor.getString(indexcurrent_session_id));
    } else {
      model.setCurrentSessionId(null);
    }
    int indexstatus = cursor.getColumnIndex("status");
    if(indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getInt(indexstatus));
    } else {
      // Status 0 equals BusinessCourseStudyActivityVo.UN_START, so a NULL status loads as not
      // started.
      model.setStatus(0);
    }
    int indexeffective_time = cursor.getColumnIndex("effective_time");
    if(indexeffective_time != -1 && !cursor.isNull(indexeffective_time)) {
      model.setEffectiveTime(cursor.getInt(indexeffective_time));
    } else {
      model.setEffectiveTime(0);
    }
    int indextotal_time = cursor.getColumnIndex("total_time");
    if(indextotal_time != -1 && !cursor.isNull(indextotal_time)) {
      model.setTotalTime(cursor.getInt(indextotal_time));
    } else {
      model.setTotalTime(0);
    }
    int indexscore = cursor.getColumnIndex("score");
    if(indexscore != -1 && !cursor.isNull(indexscore)) {
      model.setScore(cursor.getInt(indexscore));
    } else {
      model.setScore(0);
    }
    int indexstar = cursor.getColumnIndex("star");
    if(indexstar != -1 && !cursor.isNull(indexstar)) {
      model.setStar(cursor.getInt(indexstar));
    } else {
      model.setStar(0);
    }
    int indexstart_time = cursor.getColumnIndex("start_time");
    if(indexstart_time != -1 && !cursor.isNull(indexstart_time)) {
      model.setStartTime(cursor.getString(indexstart_time));
    } else {
      model.setStartTime(null);
    }
    int indexlast_active_time = cursor.getColumnIndex("last_active_time");
    if(indexlast_active_time != -1 && !cursor.isNull(indexlast_active_time)) {
      model.setLastActiveTime(cursor.getString(indexlast_active_time));
    } else {
      model.setLastActiveTime(null);
    }
    int indexcontext_id = cursor.getColumnIndex("context_id");
    if(indexcontext_id != -1 && !cursor.isNull(indexcontext_id)) {
      model.setContextId(cursor.getString(indexcontext_id));
    } else {
      model.setContextId(null);
    }
  }

  @Override
  public final boolean exists(BusinessCourseStudyActivityVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count())
    .from(BusinessCourseStudyActivityVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      BusinessCourseStudyActivityVo model) {
    // ANDs equality on all four primary key columns, the same ones named in the CREATE TABLE key.
    // The model's values go into eq unchanged, including any null key part.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(BusinessCourseStudyActivityVo_Table.user_id.eq(model.getUserId()));
    clause.and(BusinessCourseStudyActivityVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    clause.and(BusinessCourseStudyActivityVo_Table.resource_id.eq(model.getResourceId()));
    clause.and(BusinessCourseStudyActivityVo_Table._id.eq(model.getId()));
    return clause;
  }

  @Override
  public final BusinessCourseStudyActivityVo newInstance() {
    // Creates an instance with the no-argument constructor; its extraData starts null and
    // loadFromCursor does not set it.
    return new BusinessCourseStudyActivityVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to the table class, which throws IllegalArgumentException for an unknown column
    // name.
    return BusinessCourseStudyActivityVo_Table.getProperty(name);
  }
}
