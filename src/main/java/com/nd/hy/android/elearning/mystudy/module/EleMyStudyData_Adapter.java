package com.nd.hy.android.elearning.mystudy.module;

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

public final class EleMyStudyData_Adapter extends ModelAdapter<EleMyStudyData> {

  public EleMyStudyData_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<EleMyStudyData> getModelClass() {
    return EleMyStudyData.class;
  }

  @Override
  public final String getTableName() {
    return "`ele_study_data`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return EleMyStudyData_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EleMyStudyData model) {
    if (model.getUserId() != null) {
      values.put(EleMyStudyData_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(EleMyStudyData_Table.user_id.getCursorKey());
    }

    if (model.getProjectId() != null) {
      values.put(EleMyStudyData_Table.project_id.getCursorKey(), model.getProjectId());
    } else {
      values.putNull(EleMyStudyData_Table.project_id.getCursorKey());
    }

    if (model.getRank() != null) {
      values.put(EleMyStudyData_Table.rank.getCursorKey(), model.getRank());
    } else {
      values.putNull(EleMyStudyData_Table.rank.getCursorKey());
    }

    values.put(EleMyStudyData_Table.total_study_day.getCursorKey(), model.getTotalStudyDay());

    if (model.getTotalStudyTime() != null) {
      values.put(EleMyStudyData_Table.total_study_time.getCursorKey(), model.getTotalStudyTime());
    } else {
      values.putNull(EleMyStudyData_Table.total_study_time.getCursorKey());
    }

    values.put(EleMyStudyData_Table.total_complete_course.getCursorKey(), model.getTotalCompleteCourse());

  }

  @Override
  public final void bindToContentValues(ContentValues values, EleMyStudyData model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EleMyStudyData model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getProjectId() != null) {
      statement.bindString(2 + start, model.getProjectId());
    } else {
      statement.bindNull(2 + start);
    }

    if (model.getRank() != null) {
      statement.bindString(3 + start, model.getRank());
    } else {
      statement.bindNull(3 + start);
    }

    statement.bindLong(4 + start, model.getTotalStudyDay());

    if (model.getTotalStudyTime() != null) {
      statement.bindLong(5 + start, model.getTotalStudyTime());
    } else {
      statement.bindNull(5 + start);
    }

    statement.bindLong(6 + start, model.getTotalCompleteCourse());

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, EleMyStudyData model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ele_study_data`(`user_id`,`project_id`,`rank`,`total_study_day`,`total_study_time`,`total_complete_course`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ele_study_data`(`user_id`,`project_id`,`rank`,`total_study_day`,`total_study_time`,`total_complete_course`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ele_study_data`(`user_id` TEXT,`project_id` TEXT,`rank` TEXT,`total_study_day` INTEGER,`total_study_time` INTEGER,`total_complete_course` INTEGER, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, EleMyStudyData model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }

    int indexproject_id = cursor.getColumnIndex("project_id");
    if (indexproject_id != -1 && !cursor.isNull(indexproject_id)) {
      model.setProjectId(cursor.getString(indexproject_id));
    } else {
      model.setProjectId(null);
    }

    int indexrank = cursor.getColumnIndex("rank");
    if (indexrank != -1 && !cursor.isNull(indexrank)) {
      model.setRank(cursor.getString(indexrank));
    } else {
      model.setRank(null);
    }

    int indextotal_study_day = cursor.getColumnIndex("total_study_day");
    if (indextotal_study_day != -1 && !cursor.isNull(indextotal_study_day)) {
      model.setTotalStudyDay(cursor.getInt(indextotal_study_day));
    } else {
      model.setTotalStudyDay(0);
    }

    int indextotal_study_time = cursor.getColumnIndex("total_study_time");
    if (indextotal_study_time != -1 && !cursor.isNull(indextotal_study_time)) {
      model.setTotalStudyTime(cursor.getLong(indextotal_study_time));
    } else {
      model.setTotalStudyTime(null);
    }

    int indextotal_complete_course = cursor.getColumnIndex("total_complete_course");
    if (indextotal_complete_course != -1 && !cursor.isNull(indextotal_complete_course)) {
      model.setTotalCompleteCourse(cursor.getInt(indextotal_complete_course));
    } else {
      model.setTotalCompleteCourse(0);
    }

  }

  @Override
  public final boolean exists(EleMyStudyData model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(EleMyStudyData.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(EleMyStudyData model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EleMyStudyData_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final EleMyStudyData newInstance() {
    return new EleMyStudyData();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return EleMyStudyData_Table.getProperty(name);
  }
}
