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
 * Reads and writes UserPlanEnrollInfo rows of the table `user_plan_enroll_info`; list and object fields are kept as JSON text.
 */
public final class UserPlanEnrollInfo_Adapter extends ModelAdapter<UserPlanEnrollInfo> {
  public UserPlanEnrollInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<UserPlanEnrollInfo> getModelClass() {
    return UserPlanEnrollInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`user_plan_enroll_info`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UserPlanEnrollInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserPlanEnrollInfo model) {
    String refuser_id = model.getUserId();
    if (refuser_id != null) {
      values.put(UserPlanEnrollInfo_Table.user_id.getCursorKey(), refuser_id);
    } else {
      values.putNull(UserPlanEnrollInfo_Table.user_id.getCursorKey());
    }
    String refnode_id = model.getNodeId();
    if (refnode_id != null) {
      values.put(UserPlanEnrollInfo_Table.node_id.getCursorKey(), refnode_id);
    } else {
      values.putNull(UserPlanEnrollInfo_Table.node_id.getCursorKey());
    }
    String refplan_id = model.getPlanId();
    if (refplan_id != null) {
      values.put(UserPlanEnrollInfo_Table.plan_id.getCursorKey(), refplan_id);
    } else {
      values.putNull(UserPlanEnrollInfo_Table.plan_id.getCursorKey());
    }
    if (model.getStartYear() != null) {
      values.put(UserPlanEnrollInfo_Table.start_year.getCursorKey(), model.getStartYear());
    } else {
      values.putNull(UserPlanEnrollInfo_Table.start_year.getCursorKey());
    }
    values.put(UserPlanEnrollInfo_Table.have_enrolled.getCursorKey(), model.getHaveEnrolled() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, UserPlanEnrollInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserPlanEnrollInfo model, int start) {
    String refuser_id = model.getUserId();
    if (refuser_id != null) {
      statement.bindString(1 + start, refuser_id);
    } else {
      statement.bindNull(1 + start);
    }
    String refnode_id = model.getNodeId();
    if (refnode_id != null) {
      statement.bindString(2 + start, refnode_id);
    } else {
      statement.bindNull(2 + start);
    }
    String refplan_id = model.getPlanId();
    if (refplan_id != null) {
      statement.bindString(3 + start, refplan_id);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.getStartYear() != null) {
      statement.bindLong(4 + start, model.getStartYear());
    } else {
      statement.bindNull(4 + start);
    }
    statement.bindLong(5 + start, model.getHaveEnrolled() ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserPlanEnrollInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `user_plan_enroll_info`(`user_id`,`node_id`,`plan_id`,`start_year`,`have_enrolled`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `user_plan_enroll_info`(`user_id`,`node_id`,`plan_id`,`start_year`,`have_enrolled`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `user_plan_enroll_info`(`user_id` TEXT,`node_id` TEXT,`plan_id` TEXT,`start_year` INTEGER,`have_enrolled` INTEGER, PRIMARY KEY(`user_id`,`node_id`,`start_year`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UserPlanEnrollInfo model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexnode_id = cursor.getColumnIndex("node_id");
    if (indexnode_id != -1 && !cursor.isNull(indexnode_id)) {
      model.setNodeId(cursor.getString(indexnode_id));
    } else {
      model.setNodeId(null);
    }
    int indexplan_id = cursor.getColumnIndex("plan_id");
    if (indexplan_id != -1 && !cursor.isNull(indexplan_id)) {
      model.setPlanId(cursor.getString(indexplan_id));
    } else {
      model.setPlanId(null);
    }
    int indexstart_year = cursor.getColumnIndex("start_year");
    if (indexstart_year != -1 && !cursor.isNull(indexstart_year)) {
      model.setStartYear(cursor.getInt(indexstart_year));
    } else {
      model.setStartYear(null);
    }
    int indexhave_enrolled = cursor.getColumnIndex("have_enrolled");
    if (indexhave_enrolled != -1 && !cursor.isNull(indexhave_enrolled)) {
      model.setHaveEnrolled(cursor.getInt(indexhave_enrolled) == 1);
    }
  }

  @Override
  public final boolean exists(UserPlanEnrollInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(UserPlanEnrollInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(UserPlanEnrollInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UserPlanEnrollInfo_Table.user_id.eq(model.getUserId()));
    clause.and(UserPlanEnrollInfo_Table.node_id.eq(model.getNodeId()));
    clause.and(UserPlanEnrollInfo_Table.start_year.eq(model.getStartYear()));
    return clause;
  }

  @Override
  public final UserPlanEnrollInfo newInstance() {
    return new UserPlanEnrollInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return UserPlanEnrollInfo_Table.getProperty(name);
  }
}
