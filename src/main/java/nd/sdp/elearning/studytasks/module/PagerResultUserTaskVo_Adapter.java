/*
 * Maps PagerResultUserTaskVo objects to and from rows of pager_result_user_task_vo for DBFlow. The
 * write paths bind the five columns in a fixed order (user_id, did, user_task_status, total,
 * items), either as ContentValues or as positional statement arguments that match the INSERT text.
 * The read path looks up each column by name in a cursor. The items list passes through one shared
 * UserTaskVoConverter in both directions, and row identity comes from did alone.
 */
package nd.sdp.elearning.studytasks.module;

import android.content.ContentValues;
import android.database.Cursor;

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
 * This is generated code. Please do not modify
 */
public final class PagerResultUserTaskVo_Adapter extends ModelAdapter<PagerResultUserTaskVo> {

  /**
   * One converter instance serves every bind and load on this adapter, turning the item list into
   * the string kept in the items column and back.
   */
  private final UserTaskVo.UserTaskVoConverter typeConverterUserTaskVoConverter = new UserTaskVo.UserTaskVoConverter();

  /**
   * The holder argument is not used; only the database definition goes to the base class.
   */
  public PagerResultUserTaskVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PagerResultUserTaskVo> getModelClass() {
    return PagerResultUserTaskVo.class;
  }

  @Override
  public final String getTableName() {
    return "`pager_result_user_task_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PagerResultUserTaskVo_Table.getAllColumnProperties();
  }

  /**
   * Every column is always put: a null string field is written as SQL NULL rather than left out of
   * the values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PagerResultUserTaskVo model) {
    if (model.getUserId() != null) {
      values.put(PagerResultUserTaskVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(PagerResultUserTaskVo_Table.user_id.getCursorKey());
    }

    if (model.getDid() != null) {
      values.put(PagerResultUserTaskVo_Table.did.getCursorKey(), model.getDid());
    } else {
      values.putNull(PagerResultUserTaskVo_Table.did.getCursorKey());
    }

    if (model.getUserTaskStatus() != null) {
      values.put(PagerResultUserTaskVo_Table.user_task_status.getCursorKey(), model.getUserTaskStatus());
    } else {
      values.putNull(PagerResultUserTaskVo_Table.user_task_status.getCursorKey());
    }

    // totalCount is a primitive, so it is always written, including a value of 0.
    values.put(PagerResultUserTaskVo_Table.total.getCursorKey(), model.getTotalCount());
    // A null list and a null converter result both end up as SQL NULL.
    java.lang.String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterUserTaskVoConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      values.put(PagerResultUserTaskVo_Table.items.getCursorKey(), refitems);
    } else {
      values.putNull(PagerResultUserTaskVo_Table.items.getCursorKey());
    }

  }

  /**
   * This path uses the same five values as the insert path.
   */
  @Override
  public final void bindToContentValues(ContentValues values, PagerResultUserTaskVo model) {
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are 1-based and shifted by start, so with start 0 user_id binds at 1 and items at
   * 5, matching the column order in getInsertStatementQuery; reordering only one side would put
   * values into the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PagerResultUserTaskVo model, int start) {
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }

    if (model.getDid() != null) {
      statement.bindString(start + 2, model.getDid());
    } else {
      statement.bindNull(start + 2);
    }

    if (model.getUserTaskStatus() != null) {
      statement.bindString(start + 3, model.getUserTaskStatus());
    } else {
      statement.bindNull(start + 3);
    }

    statement.bindLong(start + 4, model.getTotalCount());
    java.lang.String refitems = null;
    if (model.getItems() != null) {
      refitems = typeConverterUserTaskVoConverter.getDBValue(model.getItems());
    }
    if (refitems != null) {
      statement.bindString(start + 5, refitems);
    } else {
      statement.bindNull(start + 5);
    }

  }

  /**
   * An offset of 0 makes binding begin at placeholder 1.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, PagerResultUserTaskVo model) {
      bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `pager_result_user_task_vo`(`user_id`,`did`,`user_task_status`,`total`,`items`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `pager_result_user_task_vo`(`user_id`,`did`,`user_task_status`,`total`,`items`) VALUES (?,?,?,?,?)";
  }

  /**
   * Because of IF NOT EXISTS, nothing happens when the table is already there, so editing columns
   * here does not alter an existing table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `pager_result_user_task_vo`(`user_id` TEXT,`did` TEXT,`user_task_status` TEXT,`total` INTEGER,`items` TEXT, PRIMARY KEY(`did`));";
  }

  /**
   * A missing column (index -1) or a NULL value sets the field to null, or to 0 for total, so a
   * reused model keeps no values from an earlier row.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, PagerResultUserTaskVo model) {
    int index = cursor.getColumnIndex("user_id");
    if (index != -1 && !cursor.isNull(index)) {
      model.setUserId(cursor.getString(index));
    } else {
      model.setUserId(null);
    }
    index = cursor.getColumnIndex("did");
    if (index != -1 && !cursor.isNull(index)) {
      model.setDid(cursor.getString(index));
    } else {
      model.setDid(null);
    }
    index = cursor.getColumnIndex("user_task_status");
    if (index != -1 && !cursor.isNull(index)) {
      model.setUserTaskStatus(cursor.getString(index));
    } else {
      model.setUserTaskStatus(null);
    }
    index = cursor.getColumnIndex("total");
    if (index != -1 && !cursor.isNull(index)) {
      model.setTotalCount(cursor.getInt(index));
    } else {
      model.setTotalCount(0);
    }
    index = cursor.getColumnIndex("items");
    if (index != -1 && !cursor.isNull(index)) {
      model.setItems(typeConverterUserTaskVoConverter.getModelValue(cursor.getString(index)));
    } else {
      model.setItems(null);
    }
  }

  /**
   * Counts the rows whose did equals the model's did; any count above zero means the row exists.
   */
  @Override
  public final boolean exists(PagerResultUserTaskVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(PagerResultUserTaskVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Used by exists to find this model's row; the clause compares did only.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(PagerResultUserTaskVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PagerResultUserTaskVo_Table.did.eq(model.getDid()));
    return clause;
  }

  @Override
  public final PagerResultUserTaskVo newInstance() {
    return new PagerResultUserTaskVo();
  }


  /**
   * Name lookup is passed on to the table class, which throws for unknown names.
   */
  @Override
  public final BaseProperty getProperty(String name) {
    return PagerResultUserTaskVo_Table.getProperty(name);
  }

}
