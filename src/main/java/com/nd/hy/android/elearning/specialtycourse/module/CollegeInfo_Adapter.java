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
 * Reads and writes CollegeInfo rows of the table `CollegeInfo`; list and object fields are kept as JSON text.
 */
public final class CollegeInfo_Adapter extends ModelAdapter<CollegeInfo> {
  public CollegeInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<CollegeInfo> getModelClass() {
    return CollegeInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`CollegeInfo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CollegeInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CollegeInfo model) {
    String refcollege_name_id = model.getCollegeNameId();
    if (refcollege_name_id != null) {
      values.put(CollegeInfo_Table.college_name_id.getCursorKey(), refcollege_name_id);
    } else {
      values.putNull(CollegeInfo_Table.college_name_id.getCursorKey());
    }
    String refcollege_name = model.getCollegeName();
    if (refcollege_name != null) {
      values.put(CollegeInfo_Table.college_name.getCursorKey(), refcollege_name);
    } else {
      values.putNull(CollegeInfo_Table.college_name.getCursorKey());
    }
    String refspecialtys = ConvertUtils.getDBValue(model.getSpecialtys());
    if (refspecialtys != null) {
      values.put(CollegeInfo_Table.specialtys.getCursorKey(), refspecialtys);
    } else {
      values.putNull(CollegeInfo_Table.specialtys.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CollegeInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CollegeInfo model, int start) {
    String refcollege_name_id = model.getCollegeNameId();
    if (refcollege_name_id != null) {
      statement.bindString(1 + start, refcollege_name_id);
    } else {
      statement.bindNull(1 + start);
    }
    String refcollege_name = model.getCollegeName();
    if (refcollege_name != null) {
      statement.bindString(2 + start, refcollege_name);
    } else {
      statement.bindNull(2 + start);
    }
    String refspecialtys = ConvertUtils.getDBValue(model.getSpecialtys());
    if (refspecialtys != null) {
      statement.bindString(3 + start, refspecialtys);
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CollegeInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CollegeInfo`(`college_name_id`,`college_name`,`specialtys`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CollegeInfo`(`college_name_id`,`college_name`,`specialtys`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CollegeInfo`(`college_name_id` TEXT,`college_name` TEXT,`specialtys` TEXT, PRIMARY KEY(`college_name_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CollegeInfo model) {
    int indexcollege_name_id = cursor.getColumnIndex("college_name_id");
    if (indexcollege_name_id != -1 && !cursor.isNull(indexcollege_name_id)) {
      model.setCollegeNameId(cursor.getString(indexcollege_name_id));
    } else {
      model.setCollegeNameId(null);
    }
    int indexcollege_name = cursor.getColumnIndex("college_name");
    if (indexcollege_name != -1 && !cursor.isNull(indexcollege_name)) {
      model.setCollegeName(cursor.getString(indexcollege_name));
    } else {
      model.setCollegeName(null);
    }
    int indexspecialtys = cursor.getColumnIndex("specialtys");
    if (indexspecialtys != -1 && !cursor.isNull(indexspecialtys)) {
      model.setSpecialtys(ConvertUtils.getModelListValue(cursor.getString(indexspecialtys), CollegeInfo.Specialty.class));
    } else {
      model.setSpecialtys(null);
    }
  }

  @Override
  public final boolean exists(CollegeInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CollegeInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CollegeInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CollegeInfo_Table.college_name_id.eq(model.getCollegeNameId()));
    return clause;
  }

  @Override
  public final CollegeInfo newInstance() {
    return new CollegeInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CollegeInfo_Table.getProperty(name);
  }
}
