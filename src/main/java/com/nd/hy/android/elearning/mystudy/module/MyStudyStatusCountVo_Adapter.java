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

public final class MyStudyStatusCountVo_Adapter extends ModelAdapter<MyStudyStatusCountVo> {

  public MyStudyStatusCountVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<MyStudyStatusCountVo> getModelClass() {
    return MyStudyStatusCountVo.class;
  }

  @Override
  public final String getTableName() {
    return "`my_study_status_count_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return MyStudyStatusCountVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MyStudyStatusCountVo model) {
    if (model.getDid() != null) {
      values.put(MyStudyStatusCountVo_Table.did.getCursorKey(), model.getDid());
    } else {
      values.putNull(MyStudyStatusCountVo_Table.did.getCursorKey());
    }

    values.put(MyStudyStatusCountVo_Table.studying_count.getCursorKey(), model.getStudyingCount());

    values.put(MyStudyStatusCountVo_Table.finish_count.getCursorKey(), model.getFinishCount());

    values.put(MyStudyStatusCountVo_Table.checking_count.getCursorKey(), model.getCheckingCount());

    values.put(MyStudyStatusCountVo_Table.enrolling_count.getCursorKey(), model.getEnrollingCount());

    values.put(MyStudyStatusCountVo_Table.require_course_count.getCursorKey(), model.getRequireCourseCount());

    values.put(MyStudyStatusCountVo_Table.studying_require_course_count.getCursorKey(), model.getStudyingRequireCourseCount());

  }

  @Override
  public final void bindToContentValues(ContentValues values, MyStudyStatusCountVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MyStudyStatusCountVo model, int start) {
    if (model.getDid() != null) {
      statement.bindString(1 + start, model.getDid());
    } else {
      statement.bindNull(1 + start);
    }

    statement.bindLong(2 + start, model.getStudyingCount());

    statement.bindLong(3 + start, model.getFinishCount());

    statement.bindLong(4 + start, model.getCheckingCount());

    statement.bindLong(5 + start, model.getEnrollingCount());

    statement.bindLong(6 + start, model.getRequireCourseCount());

    statement.bindLong(7 + start, model.getStudyingRequireCourseCount());

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, MyStudyStatusCountVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `my_study_status_count_vo`(`did`,`studying_count`,`finish_count`,`checking_count`,`enrolling_count`,`require_course_count`,`studying_require_course_count`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `my_study_status_count_vo`(`did`,`studying_count`,`finish_count`,`checking_count`,`enrolling_count`,`require_course_count`,`studying_require_course_count`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `my_study_status_count_vo`(`did` TEXT,`studying_count` INTEGER,`finish_count` INTEGER,`checking_count` INTEGER,`enrolling_count` INTEGER,`require_course_count` INTEGER,`studying_require_course_count` INTEGER, PRIMARY KEY(`did`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, MyStudyStatusCountVo model) {
    int indexdid = cursor.getColumnIndex("did");
    if (indexdid != -1 && !cursor.isNull(indexdid)) {
      model.setDid(cursor.getString(indexdid));
    } else {
      model.setDid(null);
    }

    int indexstudying_count = cursor.getColumnIndex("studying_count");
    if (indexstudying_count != -1 && !cursor.isNull(indexstudying_count)) {
      model.setStudyingCount(cursor.getInt(indexstudying_count));
    } else {
      model.setStudyingCount(0);
    }

    int indexfinish_count = cursor.getColumnIndex("finish_count");
    if (indexfinish_count != -1 && !cursor.isNull(indexfinish_count)) {
      model.setFinishCount(cursor.getInt(indexfinish_count));
    } else {
      model.setFinishCount(0);
    }

    int indexchecking_count = cursor.getColumnIndex("checking_count");
    if (indexchecking_count != -1 && !cursor.isNull(indexchecking_count)) {
      model.setCheckingCount(cursor.getInt(indexchecking_count));
    } else {
      model.setCheckingCount(0);
    }

    int indexenrolling_count = cursor.getColumnIndex("enrolling_count");
    if (indexenrolling_count != -1 && !cursor.isNull(indexenrolling_count)) {
      model.setEnrollingCount(cursor.getInt(indexenrolling_count));
    } else {
      model.setEnrollingCount(0);
    }

    int indexrequire_course_count = cursor.getColumnIndex("require_course_count");
    if (indexrequire_course_count != -1 && !cursor.isNull(indexrequire_course_count)) {
      model.setRequireCourseCount(cursor.getInt(indexrequire_course_count));
    } else {
      model.setRequireCourseCount(0);
    }

    int indexstudying_require_course_count = cursor.getColumnIndex("studying_require_course_count");
    if (indexstudying_require_course_count != -1 && !cursor.isNull(indexstudying_require_course_count)) {
      model.setStudyingRequireCourseCount(cursor.getInt(indexstudying_require_course_count));
    } else {
      model.setStudyingRequireCourseCount(0);
    }

  }

  @Override
  public final boolean exists(MyStudyStatusCountVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(MyStudyStatusCountVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(MyStudyStatusCountVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(MyStudyStatusCountVo_Table.did.eq(model.getDid()));
    return clause;
  }

  @Override
  public final MyStudyStatusCountVo newInstance() {
    return new MyStudyStatusCountVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return MyStudyStatusCountVo_Table.getProperty(name);
  }
}
