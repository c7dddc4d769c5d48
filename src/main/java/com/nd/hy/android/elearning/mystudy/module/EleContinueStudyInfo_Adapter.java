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

import java.util.List;

public final class EleContinueStudyInfo_Adapter extends ModelAdapter<EleContinueStudyInfo> {
  private final EleContinueStudyInfo.CourseListConverter typeConverterCourseListConverter = new EleContinueStudyInfo.CourseListConverter();

  public EleContinueStudyInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<EleContinueStudyInfo> getModelClass() {
    return EleContinueStudyInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`ele_continue_study_info`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return EleContinueStudyInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EleContinueStudyInfo model) {
    if (model.getUserId() != null) {
      values.put(EleContinueStudyInfo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(EleContinueStudyInfo_Table.user_id.getCursorKey());
    }

    if (model.getDisplayName() != null) {
      values.put(EleContinueStudyInfo_Table.display_name.getCursorKey(), model.getDisplayName());
    } else {
      values.putNull(EleContinueStudyInfo_Table.display_name.getCursorKey());
    }

    if (model.getType() != null) {
      values.put(EleContinueStudyInfo_Table.type.getCursorKey(), model.getType());
    } else {
      values.putNull(EleContinueStudyInfo_Table.type.getCursorKey());
    }

    values.put(EleContinueStudyInfo_Table.total_study_day.getCursorKey(), model.getTotalStudyDay());

    values.put(EleContinueStudyInfo_Table.total_complete_course.getCursorKey(), model.getTotalCompleteCourse());

    values.put(EleContinueStudyInfo_Table.total_receive_star.getCursorKey(), model.getTotalReceiveStar());

    String refitem = null;
    if (model.getItem() != null) {
      refitem = typeConverterCourseListConverter.getDBValue(model.getItem());
    }
    if (refitem != null) {
      values.put(EleContinueStudyInfo_Table.item.getCursorKey(), refitem);
    } else {
      values.putNull(EleContinueStudyInfo_Table.item.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, EleContinueStudyInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EleContinueStudyInfo model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getDisplayName() != null) {
      statement.bindString(2 + start, model.getDisplayName());
    } else {
      statement.bindNull(2 + start);
    }

    if (model.getType() != null) {
      statement.bindString(3 + start, model.getType());
    } else {
      statement.bindNull(3 + start);
    }

    statement.bindLong(4 + start, model.getTotalStudyDay());

    statement.bindLong(5 + start, model.getTotalCompleteCourse());

    statement.bindLong(6 + start, model.getTotalReceiveStar());

    String refitem = null;
    if (model.getItem() != null) {
      refitem = typeConverterCourseListConverter.getDBValue(model.getItem());
    }
    if (refitem != null) {
      statement.bindString(7 + start, refitem);
    } else {
      statement.bindNull(7 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, EleContinueStudyInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ele_continue_study_info`(`user_id`,`display_name`,`type`,`total_study_day`,`total_complete_course`,`total_receive_star`,`item`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ele_continue_study_info`(`user_id`,`display_name`,`type`,`total_study_day`,`total_complete_course`,`total_receive_star`,`item`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ele_continue_study_info`(`user_id` TEXT,`display_name` TEXT,`type` TEXT,`total_study_day` INTEGER,`total_complete_course` INTEGER,`total_receive_star` INTEGER,`item` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, EleContinueStudyInfo model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }

    int indexdisplay_name = cursor.getColumnIndex("display_name");
    if (indexdisplay_name != -1 && !cursor.isNull(indexdisplay_name)) {
      model.setDisplayName(cursor.getString(indexdisplay_name));
    } else {
      model.setDisplayName(null);
    }

    int indextype = cursor.getColumnIndex("type");
    if (indextype != -1 && !cursor.isNull(indextype)) {
      model.setType(cursor.getString(indextype));
    } else {
      model.setType(null);
    }

    int indextotal_study_day = cursor.getColumnIndex("total_study_day");
    if (indextotal_study_day != -1 && !cursor.isNull(indextotal_study_day)) {
      model.setTotalStudyDay(cursor.getInt(indextotal_study_day));
    } else {
      model.setTotalStudyDay(0);
    }

    int indextotal_complete_course = cursor.getColumnIndex("total_complete_course");
    if (indextotal_complete_course != -1 && !cursor.isNull(indextotal_complete_course)) {
      model.setTotalCompleteCourse(cursor.getInt(indextotal_complete_course));
    } else {
      model.setTotalCompleteCourse(0);
    }

    int indextotal_receive_star = cursor.getColumnIndex("total_receive_star");
    if (indextotal_receive_star != -1 && !cursor.isNull(indextotal_receive_star)) {
      model.setTotalReceiveStar(cursor.getInt(indextotal_receive_star));
    } else {
      model.setTotalReceiveStar(0);
    }

    int indexitem = cursor.getColumnIndex("item");
    if (indexitem != -1 && !cursor.isNull(indexitem)) {
      model.setItem(typeConverterCourseListConverter.getModelValue(cursor.getString(indexitem)));
    } else {
      model.setItem(null);
    }

  }

  @Override
  public final boolean exists(EleContinueStudyInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(EleContinueStudyInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(EleContinueStudyInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EleContinueStudyInfo_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final EleContinueStudyInfo newInstance() {
    return new EleContinueStudyInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return EleContinueStudyInfo_Table.getProperty(name);
  }
}
