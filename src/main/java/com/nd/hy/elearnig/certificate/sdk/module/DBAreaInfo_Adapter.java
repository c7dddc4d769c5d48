/*
 * Reads and writes DBAreaInfo rows in the DBAreaInfo table for DBFlow. It builds the CREATE and
 * INSERT SQL, binds model fields to ContentValues or prepared statements, loads them back from a
 * Cursor, and checks existence by the auto-increment key did. The insert paths leave did out so
 * that SQLite assigns it, and the new id is then written to the model through updateAutoIncrement.
 * The full-row paths bind did first and then reuse the insert binders shifted by one position.
 * Column metadata comes from DBAreaInfo_Table.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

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

public final class DBAreaInfo_Adapter extends ModelAdapter<DBAreaInfo> {
  public DBAreaInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<DBAreaInfo> getModelClass() {
    return DBAreaInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`DBAreaInfo`";
  }

  @Override
  public final void updateAutoIncrement(DBAreaInfo model, Number id) {
    // Copies the row id assigned by the database into the model after an insert, narrowing the
    // Number to a long.
    model.did= id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(DBAreaInfo model) {
    return model.did;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "did";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DBAreaInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DBAreaInfo model) {
    // A null field is written explicitly as NULL, so the ContentValues holds all three keys
    // whatever the model contains.
    if (model.areaName != null) {
      values.put(DBAreaInfo_Table.areaName.getCursorKey(), model.areaName);
    } else {
      values.putNull(DBAreaInfo_Table.areaName.getCursorKey());}
    if (model.areaId != null) {
      values.put(DBAreaInfo_Table.areaId.getCursorKey(), model.areaId);
    } else {
      values.putNull(DBAreaInfo_Table.areaId.getCursorKey());}
    if (model.parentId != null) {
      values.put(DBAreaInfo_Table.parentId.getCursorKey(), model.parentId);
    } else {
      values.putNull(DBAreaInfo_Table.parentId.getCursorKey());}
  }

  @Override
  public final void bindToContentValues(ContentValues values, DBAreaInfo model) {
    // did is added only here, ahead of the other columns. The insert variant omits it so that the
    // autoincrement key is chosen by the database.
    values.put(DBAreaInfo_Table.did.getCursorKey(), model.did);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DBAreaInfo model,
      int start) {
    // Positions are 1-based and offset by start. With start 0 the three columns go to 1, 2 and 3,
    // as in getInsertStatementQuery. bindToStatement passes 1, so they land on 2, 3 and 4 after
    // did.
    if (model.areaName != null) {
      statement.bindString(start + 1, model.areaName);
    } else {
      statement.bindNull(start + 1);
    }
    if (model.areaId != null) {
      statement.bindString(start + 2, model.areaId);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.parentId != null) {
      statement.bindString(start + 3, model.parentId);
    } else {
      statement.bindNull(start + 3);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DBAreaInfo model) {
    statement.bindLong(1, model.did);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DBAreaInfo`(`areaName`,`areaId`,`parentId`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DBAreaInfo`(`did`,`areaName`,`areaId`,`parentId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // did is INTEGER PRIMARY KEY AUTOINCREMENT, and the other three columns are TEXT with no NOT
    // NULL constraint.
    return "CREATE TABLE IF NOT EXISTS `DBAreaInfo`(`did` INTEGER PRIMARY KEY AUTOINCREMENT,`areaName` TEXT,`areaId` TEXT,`parentId` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, DBAreaInfo model) {
    // A column missing from the cursor (index -1) or holding NULL resets the field to its default:
    // 0 for did and null for the strings. A reused model therefore keeps no values from an earlier
    // row.
    int indexdid = cursor.getColumnIndex("did");
    if (indexdid != -1 && !cursor.isNull(indexdid)) {
      model.did= cursor.getLong(indexdid);
    } else {
      model.did = 0;
    }
    int indexareaName = cursor.getColumnIndex("areaName");
    if (indexareaName != -1 && !cursor.isNull(indexareaName)) {
      model.areaName = cursor.getString(indexareaName);
    } else {
      model.areaName = null;
    }
    int indexareaId = cursor.getColumnIndex("areaId");
    if (indexareaId != -1 && !cursor.isNull(indexareaId)) {
      model.areaId = cursor.getString(indexareaId);
    } else {
      model.areaId = null;
    }
    int indexparentId = cursor.getColumnIndex("parentId");
    if (indexparentId != -1 && !cursor.isNull(indexparentId)) {
      model.parentId = cursor.getString(indexparentId);
    } else {
      model.parentId = null;
    }
  }

  @Override
  public final boolean exists(DBAreaInfo model, DatabaseWrapper wrapper) {
    // A did of 0 or less means the row was never inserted, so the count query is skipped and false
    // is returned. Otherwise the method counts the rows whose did matches.
    return model.did > 0
    && new Select(Method.count()).from(DBAreaInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(DBAreaInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DBAreaInfo_Table.did.eq(model.did));
    return clause;
  }

  @Override
  public final DBAreaInfo newInstance() {
    return new DBAreaInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return DBAreaInfo_Table.getProperty(name);
  }
}
