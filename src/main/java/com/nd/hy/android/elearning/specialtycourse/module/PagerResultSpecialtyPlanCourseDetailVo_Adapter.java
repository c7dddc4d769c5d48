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
 * Reads and writes PagerResultSpecialtyPlanCourseDetailVo rows of the table `pager_result_specialty_plan_course_detail_vo`; list and object fields are kept as JSON text.
 */
public final class PagerResultSpecialtyPlanCourseDetailVo_Adapter extends ModelAdapter<PagerResultSpecialtyPlanCourseDetailVo> {
  public PagerResultSpecialtyPlanCourseDetailVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<PagerResultSpecialtyPlanCourseDetailVo> getModelClass() {
    return PagerResultSpecialtyPlanCourseDetailVo.class;
  }

  @Override
  public final String getTableName() {
    return "`pager_result_specialty_plan_course_detail_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PagerResultSpecialtyPlanCourseDetailVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PagerResultSpecialtyPlanCourseDetailVo model) {
    String refuser_id = model.getUserId();
    if (refuser_id != null) {
      values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.user_id.getCursorKey(), refuser_id);
    } else {
      values.putNull(PagerResultSpecialtyPlanCourseDetailVo_Table.user_id.getCursorKey());
    }
    String refspecialty_plan_id = model.getSpecialtyPlanId();
    if (refspecialty_plan_id != null) {
      values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.specialty_plan_id.getCursorKey(), refspecialty_plan_id);
    } else {
      values.putNull(PagerResultSpecialtyPlanCourseDetailVo_Table.specialty_plan_id.getCursorKey());
    }
    String refterm_id = model.getTermId();
    if (refterm_id != null) {
      values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.term_id.getCursorKey(), refterm_id);
    } else {
      values.putNull(PagerResultSpecialtyPlanCourseDetailVo_Table.term_id.getCursorKey());
    }
    String refis_required = model.getIsRequired();
    if (refis_required != null) {
      values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.is_required.getCursorKey(), refis_required);
    } else {
      values.putNull(PagerResultSpecialtyPlanCourseDetailVo_Table.is_required.getCursorKey());
    }
    String refscore_range = model.getScoreRange();
    if (refscore_range != null) {
      values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.score_range.getCursorKey(), refscore_range);
    } else {
      values.putNull(PagerResultSpecialtyPlanCourseDetailVo_Table.score_range.getCursorKey());
    }
    values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.total.getCursorKey(), model.getTotalCount());
    String refitems = ConvertUtils.getDBValue(model.getItems());
    if (refitems != null) {
      values.put(PagerResultSpecialtyPlanCourseDetailVo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(PagerResultSpecialtyPlanCourseDetailVo_Table.items.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, PagerResultSpecialtyPlanCourseDetailVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PagerResultSpecialtyPlanCourseDetailVo model, int start) {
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
    String refterm_id = model.getTermId();
    if (refterm_id != null) {
      statement.bindString(3 + start, refterm_id);
    } else {
      statement.bindNull(3 + start);
    }
    String refis_required = model.getIsRequired();
    if (refis_required != null) {
      statement.bindString(4 + start, refis_required);
    } else {
      statement.bindNull(4 + start);
    }
    String refscore_range = model.getScoreRange();
    if (refscore_range != null) {
      statement.bindString(5 + start, refscore_range);
    } else {
      statement.bindNull(5 + start);
    }
    statement.bindLong(6 + start, model.getTotalCount());
    String refitems = ConvertUtils.getDBValue(model.getItems());
    if (refitems != null) {
      statement.bindString(7 + start, refitems);
    } else {
      statement.bindNull(7 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PagerResultSpecialtyPlanCourseDetailVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `pager_result_specialty_plan_course_detail_vo`(`user_id`,`specialty_plan_id`,`term_id`,`is_required`,`score_range`,`total`,`items`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `pager_result_specialty_plan_course_detail_vo`(`user_id`,`specialty_plan_id`,`term_id`,`is_required`,`score_range`,`total`,`items`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `pager_result_specialty_plan_course_detail_vo`(`user_id` TEXT,`specialty_plan_id` TEXT,`term_id` TEXT,`is_required` TEXT,`score_range` TEXT,`total` INTEGER,`items` TEXT, PRIMARY KEY(`user_id`,`specialty_plan_id`,`term_id`,`is_required`,`score_range`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PagerResultSpecialtyPlanCourseDetailVo model) {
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
    int indexterm_id = cursor.getColumnIndex("term_id");
    if (indexterm_id != -1 && !cursor.isNull(indexterm_id)) {
      model.setTermId(cursor.getString(indexterm_id));
    } else {
      model.setTermId(null);
    }
    int indexis_required = cursor.getColumnIndex("is_required");
    if (indexis_required != -1 && !cursor.isNull(indexis_required)) {
      model.setIsRequired(cursor.getString(indexis_required));
    } else {
      model.setIsRequired(null);
    }
    int indexscore_range = cursor.getColumnIndex("score_range");
    if (indexscore_range != -1 && !cursor.isNull(indexscore_range)) {
      model.setScoreRange(cursor.getString(indexscore_range));
    } else {
      model.setScoreRange(null);
    }
    int indextotal = cursor.getColumnIndex("total");
    if (indextotal != -1 && !cursor.isNull(indextotal)) {
      model.setTotalCount(cursor.getInt(indextotal));
    }
    int indexitems = cursor.getColumnIndex("items");
    if (indexitems != -1 && !cursor.isNull(indexitems)) {
      model.setItems(ConvertUtils.getModelListValue(cursor.getString(indexitems), SpecialtyPlanCourseDetailVo.class));
    } else {
      model.setItems(null);
    }
  }

  @Override
  public final boolean exists(PagerResultSpecialtyPlanCourseDetailVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(PagerResultSpecialtyPlanCourseDetailVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PagerResultSpecialtyPlanCourseDetailVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PagerResultSpecialtyPlanCourseDetailVo_Table.user_id.eq(model.getUserId()));
    clause.and(PagerResultSpecialtyPlanCourseDetailVo_Table.specialty_plan_id.eq(model.getSpecialtyPlanId()));
    clause.and(PagerResultSpecialtyPlanCourseDetailVo_Table.term_id.eq(model.getTermId()));
    clause.and(PagerResultSpecialtyPlanCourseDetailVo_Table.is_required.eq(model.getIsRequired()));
    clause.and(PagerResultSpecialtyPlanCourseDetailVo_Table.score_range.eq(model.getScoreRange()));
    return clause;
  }

  @Override
  public final PagerResultSpecialtyPlanCourseDetailVo newInstance() {
    return new PagerResultSpecialtyPlanCourseDetailVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return PagerResultSpecialtyPlanCourseDetailVo_Table.getProperty(name);
  }
}
