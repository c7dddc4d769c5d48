package com.nd.hy.android.elearning.paycomponent.module;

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
    if (model.getId() != null) {
      values.put(CollegeInfo_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(CollegeInfo_Table.id.getCursorKey());
    }

    if (model.getName() != null) {
      values.put(CollegeInfo_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(CollegeInfo_Table.name.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CollegeInfo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CollegeInfo model, int start) {
    if (model.getId() != null) {
      statement.bindString(1 + start, model.getId());
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getName() != null) {
      statement.bindString(2 + start, model.getName());
    } else {
      statement.bindNull(2 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CollegeInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CollegeInfo`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CollegeInfo`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CollegeInfo`(`id` TEXT,`name` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CollegeInfo model) {
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.setId(cursor.getString(indexid));
    } else {
      model.setId(null);
    }

    int indexname = cursor.getColumnIndex("name");
    if (indexname != -1 && !cursor.isNull(indexname)) {
      model.setName(cursor.getString(indexname));
    } else {
      model.setName(null);
    }
  }

  @Override
  public final boolean exists(CollegeInfo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(CollegeInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CollegeInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CollegeInfo_Table.id.eq(model.getId()));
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
