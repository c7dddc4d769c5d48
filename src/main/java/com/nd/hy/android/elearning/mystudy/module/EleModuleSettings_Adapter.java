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

public final class EleModuleSettings_Adapter extends ModelAdapter<EleModuleSettings> {
  private final EleMyStudySetting.ListConverter typeConverterListConverter = new EleMyStudySetting.ListConverter();

  public EleModuleSettings_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
    super(databaseDefinition_);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<EleModuleSettings> getModelClass() {
    return EleModuleSettings.class;
  }

  @Override
  public final String getTableName() {
    return "`ele_module_setting`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return EleModuleSettings_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, EleModuleSettings model) {
    if (model.getUserId() != null) {
      values.put(EleModuleSettings_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(EleModuleSettings_Table.user_id.getCursorKey());
    }

    String refmodule_settings = null;
    if (model.getModule_settings() != null) {
      refmodule_settings = typeConverterListConverter.getDBValue(model.getModule_settings());
    }
    if (refmodule_settings != null) {
      values.put(EleModuleSettings_Table.module_settings.getCursorKey(), refmodule_settings);
    } else {
      values.putNull(EleModuleSettings_Table.module_settings.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, EleModuleSettings model) {
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EleModuleSettings model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(1 + start, model.getUserId());
    } else {
      statement.bindNull(1 + start);
    }

    String refmodule_settings = null;
    if (model.getModule_settings() != null) {
      refmodule_settings = typeConverterListConverter.getDBValue(model.getModule_settings());
    }
    if (refmodule_settings != null) {
      statement.bindString(2 + start, refmodule_settings);
    } else {
      statement.bindNull(2 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, EleModuleSettings model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ele_module_setting`(`user_id`,`module_settings`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ele_module_setting`(`user_id`,`module_settings`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ele_module_setting`(`user_id` TEXT,`module_settings` TEXT, PRIMARY KEY(`user_id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, EleModuleSettings model) {
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }

    int indexmodule_settings = cursor.getColumnIndex("module_settings");
    if (indexmodule_settings != -1 && !cursor.isNull(indexmodule_settings)) {
      model.setModule_settings(typeConverterListConverter.getModelValue(cursor.getString(indexmodule_settings)));
    } else {
      model.setModule_settings(null);
    }

  }

  @Override
  public final boolean exists(EleModuleSettings model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(EleModuleSettings.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(EleModuleSettings model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(EleModuleSettings_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final EleModuleSettings newInstance() {
    return new EleModuleSettings();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return EleModuleSettings_Table.getProperty(name);
  }
}
