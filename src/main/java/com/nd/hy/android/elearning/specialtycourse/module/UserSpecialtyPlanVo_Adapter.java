package com.nd.hy.android.elearning.specialtycourse.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.elearning.specialtycourse.module.converter.ConvertUtils;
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

/**
 * Reads and writes UserSpecialtyPlanVo rows of the table `user_spcialty_plan_vo`; list and object fields are kept as JSON text.
 */
public final class UserSpecialtyPlanVo_Adapter extends ModelAdapter<UserSpecialtyPlanVo> {
  public UserSpecialtyPlanVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<UserSpecialtyPlanVo> getModelClass() {
    return UserSpecialtyPlanVo.class;
  }

  @Override
  public final String getTableName() {
    return "`user_spcialty_plan_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UserSpecialtyPlanVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserSpecialtyPlanVo model) {
    String refuser_id = model.getUserId();
    if (refuser_id != null) {
      values.put(UserSpecialtyPlanVo_Table.user_id.getCursorKey(), refuser_id);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.user_id.getCursorKey());
    }
    String refspecialty_plan_id = model.getSpecialtyPlanId();
    if (refspecialty_plan_id != null) {
      values.put(UserSpecialtyPlanVo_Table.specialty_plan_id.getCursorKey(), refspecialty_plan_id);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.specialty_plan_id.getCursorKey());
    }
    String refnode_id = model.getNodeId();
    if (refnode_id != null) {
      values.put(UserSpecialtyPlanVo_Table.node_id.getCursorKey(), refnode_id);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.node_id.getCursorKey());
    }
    values.put(UserSpecialtyPlanVo_Table.start_year.getCursorKey(), model.getStartYear());
    String reftitle = model.getTitle();
    if (reftitle != null) {
      values.put(UserSpecialtyPlanVo_Table.title.getCursorKey(), reftitle);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.title.getCursorKey());
    }
    String refcover_url = model.getCoverUrl();
    if (refcover_url != null) {
      values.put(UserSpecialtyPlanVo_Table.cover_url.getCursorKey(), refcover_url);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.cover_url.getCursorKey());
    }
    String refdescribe = model.getDescribe();
    if (refdescribe != null) {
      values.put(UserSpecialtyPlanVo_Table.describe.getCursorKey(), refdescribe);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.describe.getCursorKey());
    }
    values.put(UserSpecialtyPlanVo_Table.status.getCursorKey(), model.getStatus());
    values.put(UserSpecialtyPlanVo_Table.have_enrolled.getCursorKey(), model.getHaveEnrolled() ? 1 : 0);
    values.put(UserSpecialtyPlanVo_Table.map_enabled.getCursorKey(), model.getMapEnabled() ? 1 : 0);
    values.put(UserSpecialtyPlanVo_Table.student_count.getCursorKey(), model.getStudentCount());
    values.put(UserSpecialtyPlanVo_Table.course_count.getCursorKey(), model.getCourseCount());
    values.put(UserSpecialtyPlanVo_Table.exam_count.getCursorKey(), model.getExamCount());
    values.put(UserSpecialtyPlanVo_Table.passed_course_count.getCursorKey(), model.getPassedCourseCount());
    values.put(UserSpecialtyPlanVo_Table.passed_exam_count.getCursorKey(), model.getPassedExamCount());
    values.put(UserSpecialtyPlanVo_Table.total_period.getCursorKey(), model.getTotalPeriod());
    values.put(UserSpecialtyPlanVo_Table.pass_score.getCursorKey(), model.getPassScore());
    values.put(UserSpecialtyPlanVo_Table.pass_required_score.getCursorKey(), model.getPassRequiredScore());
    values.put(UserSpecialtyPlanVo_Table.pass_optional_score.getCursorKey(), model.getPassOptionalScore());
    values.put(UserSpecialtyPlanVo_Table.user_required_score.getCursorKey(), model.getUserRequiredScore());
    values.put(UserSpecialtyPlanVo_Table.user_optional_score.getCursorKey(), model.getUseroptiOnalScore());
    String refenroll = ConvertUtils.getDBValue(model.getEnroll());
    if (refenroll != null) {
      values.put(UserSpecialtyPlanVo_Table.enroll.getCursorKey(), refenroll);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.enroll.getCursorKey());
    }
    String refterms = ConvertUtils.getDBValue(model.getTerms());
    if (refterms != null) {
      values.put(UserSpecialtyPlanVo_Table.terms.getCursorKey(), refterms);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.terms.getCursorKey());
    }
    String refappraise_stat_info = ConvertUtils.getDBValue(model.getAppraiseStatInfo());
    if (refappraise_stat_info != null) {
      values.put(UserSpecialtyPlanVo_Table.appraise_stat_info.getCursorKey(), refappraise_stat_info);
    } else {
      values.putNull(UserSpecialtyPlanVo_Table.appraise_stat_info.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, UserSpecialtyPlanVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserSpecialtyPlanVo model, int start) {
    String refuser_id = model.getUserId();
    if (refuser_id != null) {
      statement.bindString(1 + start, refuser_id);
    } else {
      statement.bindNull(1 + start);
    }
    String refspecialty_plan_id = model.getSpecialtyPlanId();
    if (refspecialty_plan_id != null) {
      statement.bindString(2 + start, refspecialty_plan_id);
    } else {
      statement.bindNull(2 + start);
    }
    String refnode_id = model.getNodeId();
    if (refnode_id != null) {
      statement.bindString(3 + start, refnode_id);
    } else {
      statement.bindNull(3 + start);
    }
    statement.bindLong(4 + start, model.getStartYear());
    String reftitle = model.getTitle();
    if (reftitle != null) {
      statement.bindString(5 + start, reftitle);
    } else {
      statement.bindNull(5 + start);
    }
    String refcover_url = model.getCoverUrl();
    if (refcover_url != null) {
      statement.bindString(6 + start, refcover_url);
    } else {
      statement.bindNull(6 + start);
    }
    String refdescribe = model.getDescribe();
    if (refdescribe != null) {
      statement.bindString(7 + start, refdescribe);
    } else {
      statement.bindNull(7 + start);
    }
    statement.bindLong(8 + start, model.getStatus());
    statement.bindLong(9 + start, model.getHaveEnrolled() ? 1 : 0);
    statement.bindLong(10 + start, model.getMapEnabled() ? 1 : 0);
    statement.bindLong(11 + start, model.getStudentCount());
    statement.bindLong(12 + start, model.getCourseCount());
    statement.bindLong(13 + start, model.getExamCount());
    statement.bindLong(14 + start, model.getPassedCourseCount());
    statement.bindLong(15 + start, model.getPassedExamCount());
    statement.bindDouble(16 + start, model.getTotalPeriod());
    statement.bindDouble(17 + start, model.getPassScore());
    statement.bindDouble(18 + start, model.getPassRequiredScore());
    statement.bindDouble(19 + start, model.getPassOptionalScore());
    statement.bindDouble(20 + start, model.getUserRequiredScore());
    statement.bindDouble(21 + start, model.getUseroptiOnalScore());
    String refenroll = ConvertUtils.getDBValue(model.getEnroll());
    if (refenroll != null) {
      statement.bindString(22 + start, refenroll);
    } else {
      statement.bindNull(22 + start);
    }
    String refterms = ConvertUtils.getDBValue(model.getTerms());
    if (refterms != null) {
      statement.bindString(23 + start, refterms);
    } else {
      statement.bindNull(23 + start);
    }
    String refappraise_stat_info = ConvertUtils.getDBValue(model.getAppraiseStatInfo());
    if (refappraise_stat_info != null) {
      statement.bindString(24 + start, refappraise_stat_info);
    } else {
      statement.bindNull(24 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserSpecialtyPlanVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `user_spcialty_plan_vo`(`user_id`,`specialty_plan_id`,`node_id`,`start_year`,`title`,`cover_url`,`describe`,`status`,`have_enrolled`,`map_enabled`,`student_count`,`course_count`,`exam_count`,`passed_course_count`,`passed_exam_count`,`total_period`,`pass_score`,`pass_required_score`,`pass_optional_score`,`user_required_score`,`user_optional_score`,`enroll`,`terms`,`appraise_stat_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `user_spcialty_plan_vo`(`user_id`,`specialty_plan_id`,`node_id`,`start_year`,`title`,`cover_url`,`describe`,`status`,`have_enrolled`,`map_enabled`,`student_count`,`course_count`,`exam_count`,`passed_course_count`,`passed_exam_count`,`total_period`,`pass_score`,`pass_required_score`,`pass_optional_score`,`user_required_score`,`user_optional_score`,`enroll`,`terms`,`appraise_stat_info`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `user_spcialty_plan_vo`(`user_id` TEXT,`specialty_plan_id` TEXT,`node_id` TEXT,`start_year` INTEGER,`title` TEXT,`cover_url` TEXT,`describe` TEXT,`status` INTEGER,`have_enrolled` INTEGER,`map_enabled` INTEGER,`student_count` INTEGER,`course_count` INTEGER,`exam_count` INTEGER,`passed_course_count` INTEGER,`passed_exam_count` INTEGER,`total_period` REAL,`pass_score` REAL,`pass_required_score` REAL,`pass_optional_score` REAL,`user_required_score` REAL,`user_optional_score` REAL,`enroll` TEXT,`terms` TEXT,`appraise_stat_info` TEXT, PRIMARY KEY(`user_id`,`specialty_plan_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserSpecialtyPlanVo model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexspecialty_plan_id = cursor.getColumnIndex("specialty_plan_id");
    if (indexspecialty_plan_id != -1 && !cursor.isNull(indexspecialty_plan_id)) {
      model.setSpecialtyPlanId(cursor.getString(indexspecialty_plan_id));
    } else {
      model.setSpecialtyPlanId(null);
    }
    int indexnode_id = cursor.getColumnIndex("node_id");
    if (indexnode_id != -1 && !cursor.isNull(indexnode_id)) {
      model.setNodeId(cursor.getString(indexnode_id));
    } else {
      model.setNodeId(null);
    }
    int indexstart_year = cursor.getColumnIndex("start_year");
    if (indexstart_year != -1 && !cursor.isNull(indexstart_year)) {
      model.setStartYear(cursor.getInt(indexstart_year));
    }
    int indextitle = cursor.getColumnIndex("title");
    if (indextitle != -1 && !cursor.isNull(indextitle)) {
      model.setTitle(cursor.getString(indextitle));
    } else {
      model.setTitle(null);
    }
    int indexcover_url = cursor.getColumnIndex("cover_url");
    if (indexcover_url != -1 && !cursor.isNull(indexcover_url)) {
      model.setCoverUrl(cursor.getString(indexcover_url));
    } else {
      model.setCoverUrl(null);
    }
    int indexdescribe = cursor.getColumnIndex("describe");
    if (indexdescribe != -1 && !cursor.isNull(indexdescribe)) {
      model.setDescribe(cursor.getString(indexdescribe));
    } else {
      model.setDescribe(null);
    }
    int indexstatus = cursor.getColumnIndex("status");
    if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getInt(indexstatus));
    }
    int indexhave_enrolled = cursor.getColumnIndex("have_enrolled");
    if (indexhave_enrolled != -1 && !cursor.isNull(indexhave_enrolled)) {
      model.setHaveEnrolled(cursor.getInt(indexhave_enrolled) == 1);
    }
    int indexmap_enabled = cursor.getColumnIndex("map_enabled");
    if (indexmap_enabled != -1 && !cursor.isNull(indexmap_enabled)) {
      model.setMapEnabled(cursor.getInt(indexmap_enabled) == 1);
    }
    int indexstudent_count = cursor.getColumnIndex("student_count");
    if (indexstudent_count != -1 && !cursor.isNull(indexstudent_count)) {
      model.setStudentCount(cursor.getInt(indexstudent_count));
    }
    int indexcourse_count = cursor.getColumnIndex("course_count");
    if (indexcourse_count != -1 && !cursor.isNull(indexcourse_count)) {
      model.setCourseCount(cursor.getInt(indexcourse_count));
    }
    int indexexam_count = cursor.getColumnIndex("exam_count");
    if (indexexam_count != -1 && !cursor.isNull(indexexam_count)) {
      model.setExamCount(cursor.getInt(indexexam_count));
    }
    int indexpassed_course_count = cursor.getColumnIndex("passed_course_count");
    if (indexpassed_course_count != -1 && !cursor.isNull(indexpassed_course_count)) {
      model.setPassedCourseCount(cursor.getInt(indexpassed_course_count));
    }
    int indexpassed_exam_count = cursor.getColumnIndex("passed_exam_count");
    if (indexpassed_exam_count != -1 && !cursor.isNull(indexpassed_exam_count)) {
      model.setPassedExamCount(cursor.getInt(indexpassed_exam_count));
    }
    int indextotal_period = cursor.getColumnIndex("total_period");
    if (indextotal_period != -1 && !cursor.isNull(indextotal_period)) {
      model.setTotalPeriod(cursor.getDouble(indextotal_period));
    }
    int indexpass_score = cursor.getColumnIndex("pass_score");
    if (indexpass_score != -1 && !cursor.isNull(indexpass_score)) {
      model.setPassScore(cursor.getDouble(indexpass_score));
    }
    int indexpass_required_score = cursor.getColumnIndex("pass_required_score");
    if (indexpass_required_score != -1 && !cursor.isNull(indexpass_required_score)) {
      model.setPassRequiredScore(cursor.getDouble(indexpass_required_score));
    }
    int indexpass_optional_score = cursor.getColumnIndex("pass_optional_score");
    if (indexpass_optional_score != -1 && !cursor.isNull(indexpass_optional_score)) {
      model.setPassOptionalScore(cursor.getDouble(indexpass_optional_score));
    }
    int indexuser_required_score = cursor.getColumnIndex("user_required_score");
    if (indexuser_required_score != -1 && !cursor.isNull(indexuser_required_score)) {
      model.setUserRequiredScore(cursor.getDouble(indexuser_required_score));
    }
    int indexuser_optional_score = cursor.getColumnIndex("user_optional_score");
    if (indexuser_optional_score != -1 && !cursor.isNull(indexuser_optional_score)) {
      model.setUseroptiOnalScore(cursor.getDouble(indexuser_optional_score));
    }
    int indexenroll = cursor.getColumnIndex("enroll");
    if (indexenroll != -1 && !cursor.isNull(indexenroll)) {
      model.setEnroll(ConvertUtils.getModelValue(cursor.getString(indexenroll), EnrollVo.class));
    } else {
      model.setEnroll(null);
    }
    int indexterms = cursor.getColumnIndex("terms");
    if (indexterms != -1 && !cursor.isNull(indexterms)) {
      model.setTerms(ConvertUtils.getModelListValue(cursor.getString(indexterms), TermVo.class));
    } else {
      model.setTerms(null);
    }
    int indexappraise_stat_info = cursor.getColumnIndex("appraise_stat_info");
    if (indexappraise_stat_info != -1 && !cursor.isNull(indexappraise_stat_info)) {
      model.setAppraiseStatInfo(ConvertUtils.getModelValue(cursor.getString(indexappraise_stat_info), AppraiseStatInfo.class));
    } else {
      model.setAppraiseStatInfo(null);
    }
  }

  @Override
  public final boolean exists(UserSpecialtyPlanVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(UserSpecialtyPlanVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserSpecialtyPlanVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UserSpecialtyPlanVo_Table.user_id.eq(model.getUserId()));
    clause.and(UserSpecialtyPlanVo_Table.specialty_plan_id.eq(model.getSpecialtyPlanId()));
    return clause;
  }

  @Override
  public final UserSpecialtyPlanVo newInstance() {
    return new UserSpecialtyPlanVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return UserSpecialtyPlanVo_Table.getProperty(name);
  }
}
