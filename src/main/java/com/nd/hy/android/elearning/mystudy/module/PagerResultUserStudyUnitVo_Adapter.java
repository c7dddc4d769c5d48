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

public final class PagerResultUserStudyUnitVo_Adapter extends ModelAdapter<PagerResultUserStudyUnitVo> {
  private final UserStudyUnitVo.ListConverter typeConverterListConverter = new UserStudyUnitVo.ListConverter();

  public PagerResultUserStudyUnitVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<PagerResultUserStudyUnitVo> getModelClass() {
    return PagerResultUserStudyUnitVo.class;
  }

  @Override
  public final String getTableName() {
    return "`pager_result_user_study_unit_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PagerResultUserStudyUnitVo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PagerResultUserStudyUnitVo model) {
    if (model.getDid() != null) {
      values.put(PagerResultUserStudyUnitVo_Table.did.getCursorKey(), model.getDid());
    } else {
      values.putNull(PagerResultUserStudyUnitVo_Table.did.getCursorKey());
    }

    if (model.getStatus() != null) {
      values.put(PagerResultUserStudyUnitVo_Table.status.getCursorKey(), model.getStatus());
    } else {
      values.putNull(PagerResultUserStudyUnitVo_Table.status.getCursorKey());
    }

    if (model.getUnitType() != null) {
      values.put(PagerResultUserStudyUnitVo_Table.unit_type.getCursorKey(), model.getUnitType());
    } else {
      values.putNull(PagerResultUserStudyUnitVo_Table.unit_type.getCursorKey());
    }

    values.put(PagerResultUserStudyUnitVo_Table.total_count.getCursorKey(), model.getTotalCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(PagerResultUserStudyUnitVo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(PagerResultUserStudyUnitVo_Table.items.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, PagerResultUserStudyUnitVo model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PagerResultUserStudyUnitVo model, int start) {
    if (model.getDid() != null) {
      statement.bindString(1 + start, model.getDid());
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getStatus() != null) {
      statement.bindString(2 + start, model.getStatus());
    } else {
      statement.bindNull(2 + start);
    }

    if (model.getUnitType() != null) {
      statement.bindString(3 + start, model.getUnitType());
    } else {
      statement.bindNull(3 + start);
    }

    statement.bindLong(4 + start, model.getTotalCount());

    String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterListConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(5 + start, refitems);
    } else {
      statement.bindNull(5 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PagerResultUserStudyUnitVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `pager_result_user_study_unit_vo`(`did`,`status`,`unit_type`,`total_count`,`items`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `pager_result_user_study_unit_vo`(`did`,`status`,`unit_type`,`total_count`,`items`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `pager_result_user_study_unit_vo`(`did` TEXT,`status` TEXT,`unit_type` TEXT,`total_count` INTEGER,`items` TEXT, PRIMARY KEY(`did`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PagerResultUserStudyUnitVo model) {
    int indexdid = cursor.getColumnIndex("did");
    if (indexdid != -1 && !cursor.isNull(indexdid)) {
      model.setDid(cursor.getString(indexdid));
    } else {
      model.setDid(null);
    }

    int indexstatus = cursor.getColumnIndex("status");
    if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
      model.setStatus(cursor.getString(indexstatus));
    } else {
      model.setStatus(null);
    }

    int indexunit_type = cursor.getColumnIndex("unit_type");
    if (indexunit_type != -1 && !cursor.isNull(indexunit_type)) {
      model.setUnitType(cursor.getString(indexunit_type));
    } else {
      model.setUnitType(null);
    }

    int indextotal_count = cursor.getColumnIndex("total_count");
    if (indextotal_count != -1 && !cursor.isNull(indextotal_count)) {
      model.setTotalCount(cursor.getInt(indextotal_count));
    } else {
      model.setTotalCount(0);
    }

    int indexitems = cursor.getColumnIndex("items");
    if (indexitems != -1 && !cursor.isNull(indexitems)) {
      model.setItems(typeConverterListConverter.getModelValue(cursor.getString(indexitems)));
    } else {
      model.setItems(null);
    }

  }

  @Override
  public final boolean exists(PagerResultUserStudyUnitVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(PagerResultUserStudyUnitVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PagerResultUserStudyUnitVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PagerResultUserStudyUnitVo_Table.did.eq(model.getDid()));
    return clause;
  }

  @Override
  public final PagerResultUserStudyUnitVo newInstance() {
    return new PagerResultUserStudyUnitVo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return PagerResultUserStudyUnitVo_Table.getProperty(name);
  }
}
