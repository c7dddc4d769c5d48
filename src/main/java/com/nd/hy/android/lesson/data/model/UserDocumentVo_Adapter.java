/*
 * Maps UserDocumentVo objects to and from rows of the `user_document_vo` table for DBFlow. Writes
 * go through either ContentValues, keyed by column name, or a prepared INSERT whose 13
 * placeholders are filled by position. Reads go through loadFromCursor, which finds each column by
 * name. A row's identity is the composite key (_id, user_id, document_id), which getCreationQuery
 * declares and which getPrimaryConditionClause and exists match on. Column handles and the name
 * lookup come from UserDocumentVo_Table, so both files must list the same columns.
 */
package com.nd.hy.android.lesson.data.model;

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

/**
 * Holds no state of its own; each method works only on the model, values or statement passed in,
 * with column handles taken from UserDocumentVo_Table.
 */
public final class UserDocumentVo_Adapter extends ModelAdapter<UserDocumentVo> {
  public UserDocumentVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) { System.out.println(Hack.class); }  }

  @Override
  public final Class<UserDocumentVo> getModelClass() {
    return UserDocumentVo.class;
  }

  /**
   * The name carries backticks so it can be put straight into SQL, quoted the same way as in the
   * insert and creation queries.
   */
  @Override
  public final String getTableName() {
    return "`user_document_vo`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return UserDocumentVo_Table.getAllColumnProperties();
  }

  /**
   * Writes all 13 columns under each property's cursor key. A null String field is written as an
   * explicit NULL with putNull instead of being left out, so the stored row holds NULL in that
   * column. Int and long fields are always written, and an unset number writes 0.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final void bindToInsertValues(ContentValues values, UserDocumentVo model) {

    if (model.getId() != null) {
      values.put(UserDocumentVo_Table._id.getCursorKey(), model.getId());
    } else {
      values.putNull(UserDocumentVo_Table._id.getCursorKey());
    }

    if (model.getUserId() != null) {
      values.put(UserDocumentVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(UserDocumentVo_Table.user_id.getCursorKey());
    }

    if (model.getDocumentId() != null) {
      values.put(UserDocumentVo_Table.document_id.getCursorKey(), model.getDocumentId());
    } else {
      values.putNull(UserDocumentVo_Table.document_id.getCursorKey());
    }

    // These getters return primitives, which cannot be null, so they are written without a null
    // check.
    values.put(UserDocumentVo_Table.player_pos.getCursorKey(), model.getPlayerPos());
    values.put(UserDocumentVo_Table.cost_seconds.getCursorKey(), model.getCostSeconds());
    values.put(UserDocumentVo_Table.watched_distinct_pages.getCursorKey(), model.getWatchedDistinctPages());
    values.put(UserDocumentVo_Table.watched_total_pages.getCursorKey(), model.getWatchedTotalPages());
    if (model.getWatchedData() != null) {
      values.put(UserDocumentVo_Table.watched_data.getCursorKey(), model.getWatchedData());
    } else {
      values.putNull(UserDocumentVo_Table.watched_data.getCursorKey());
    }

    values.put(UserDocumentVo_Table.watched_new_pages.getCursorKey(), model.getWatchedNewPages());
    if (model.getCreateTime() != null) {
      values.put(UserDocumentVo_Table.create_time.getCursorKey(), model.getCreateTime());
    } else {
      values.putNull(UserDocumentVo_Table.create_time.getCursorKey());
    }

    if (model.getUpdateTime() != null) {
      values.put(UserDocumentVo_Table.update_time.getCursorKey(), model.getUpdateTime());
    } else {
      values.putNull(UserDocumentVo_Table.update_time.getCursorKey());
    }

    // project_id is the only long column; the other number columns are int.
    values.put(UserDocumentVo_Table.project_id.getCursorKey(), model.getProjectId());
    if (model.getContextId() != null) {
      values.put(UserDocumentVo_Table.context_id.getCursorKey(), model.getContextId());
    } else {
      values.putNull(UserDocumentVo_Table.context_id.getCursorKey());
    }

  }

  /**
   * Reuses the insert binding, so a write through ContentValues also sets the three key columns
   * along with the rest.
   */
  @Override
  public final void bindToContentValues(ContentValues values, UserDocumentVo model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds by position: index start+n must be the n-th column of getInsertStatementQuery. With
   * start 0, _id goes to 1, watched_data to 8 and context_id to 13. Moving a column in one place
   * but not the other puts values into the wrong columns. Null strings get bindNull; numbers are
   * bound with bindLong, which widens int to long.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserDocumentVo model, int start) {

    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }

    if (model.getUserId() != null) {
      statement.bindString(start + 2, model.getUserId());
    } else {
      statement.bindNull(start + 2);
    }

    if (model.getDocumentId() != null) {
      statement.bindString(start + 3, model.getDocumentId());
    } else {
      statement.bindNull(start + 3);
    }

    statement.bindLong(start + 4, model.getPlayerPos());
    statement.bindLong(start + 5, model.getCostSeconds());
    statement.bindLong(start + 6, model.getWatchedDistinctPages());
    statement.bindLong(start + 7, model.getWatchedTotalPages());
    if (model.getWatchedData() != null) {
      statement.bindString(start + 8, model.getWatchedData());
    } else {
      statement.bindNull(start + 8);
    }

    statement.bindLong(start + 9, model.getWatchedNewPages());
    if (model.getCreateTime() != null) {
      statement.bindString(start + 10, model.getCreateTime());
    } else {
      statement.bindNull(start + 10);
    }

    if (model.getUpdateTime() != null) {
      statement.bindString(start + 11, model.getUpdateTime());
    } else {
      statement.bindNull(start + 11);
    }

    statement.bindLong(start + 12, model.getProjectId());
    if (model.getContextId() != null) {
      statement.bindString(start + 13, model.getContextId());
    } else {
      statement.bindNull(start + 13);
    }

  }

  /**
   * A start of 0 makes the statement's placeholders run from 1 to 13.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, UserDocumentVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Same text as getCompiledStatementQuery. Both list the columns in the order
   * bindToInsertStatement binds them.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `user_document_vo`(`_id`,`user_id`,`document_id`,`player_pos`,`cost_seconds`,`watched_distinct_pages`,`watched_total_pages`,`watched_data`,`watched_new_pages`,`create_time`,`update_time`,`project_id`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `user_document_vo`(`_id`,`user_id`,`document_id`,`player_pos`,`cost_seconds`,`watched_distinct_pages`,`watched_total_pages`,`watched_data`,`watched_new_pages`,`create_time`,`update_time`,`project_id`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The key has three TEXT columns, so rows with the same _id but a different user_id or
   * document_id are separate rows. Because of IF NOT EXISTS, the statement does nothing when the
   * table already exists, so column changes made here never reach an existing table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `user_document_vo`(`_id` TEXT,`user_id` TEXT,`document_id` TEXT,`player_pos` INTEGER,`cost_seconds` INTEGER,`watched_distinct_pages` INTEGER,`watched_total_pages` INTEGER,`watched_data` TEXT,`watched_new_pages` INTEGER,`create_time` TEXT,`update_time` TEXT,`project_id` INTEGER,`context_id` TEXT, PRIMARY KEY(`_id`,`user_id`,`document_id`));";
  }

  /**
   * Each column is found by name, so the cursor's column order does not matter and a partial
   * projection still loads. When a column is missing (index -1) or NULL, the field is reset to
   * null for strings and 0 for numbers, overwriting what the model held. For example, a cursor
   * holding only _id and user_id leaves documentId null and playerPos 0.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, UserDocumentVo model) {
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.setId(cursor.getString(index__id));
    } else {
      model.setId(null);
    }
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexdocument_id = cursor.getColumnIndex("document_id");
    if (indexdocument_id != -1 && !cursor.isNull(indexdocument_id)) {
      model.setDocumentId(cursor.getString(indexdocument_id));
    } else {
      model.setDocumentId(null);
    }
    int indexplayer_pos = cursor.getColumnIndex("player_pos");
    if (indexplayer_pos != -1 && !cursor.isNull(indexplayer_pos)) {
      model.setPlayerPos(cursor.getInt(indexplayer_pos));
    } else {
      model.setPlayerPos(0);
    }
    int indexcost_seconds = cursor.getColumnIndex("cost_seconds");
    if (indexcost_seconds != -1 && !cursor.isNull(indexcost_seconds)) {
      model.setCostSeconds(cursor.getInt(indexcost_seconds));
    } else {
      model.setCostSeconds(0);
    }
    int indexwatched_distinct_pages = cursor.getColumnIndex("watched_distinct_pages");
    if (indexwatched_distinct_pages != -1 && !cursor.isNull(indexwatched_distinct_pages)) {
      model.setWatchedDistinctPages(cursor.getInt(indexwatched_distinct_pages));
    } else {
      model.setWatchedDistinctPages(0);
    }
    int indexwatched_total_pages = cursor.getColumnIndex("watched_total_pages");
    if (indexwatched_total_pages != -1 && !cursor.isNull(indexwatched_total_pages)) {
      model.setWatchedTotalPages(cursor.getInt(indexwatched_total_pages));
    } else {
      model.setWatchedTotalPages(0);
    }
    int indexwatched_data = cursor.getColumnIndex("watched_data");
    if (indexwatched_data != -1 && !cursor.isNull(indexwatched_data)) {
      model.setWatchedData(cursor.getString(indexwatched_data));
    } else {
      model.setWatchedData(null);
    }
    int indexwatched_new_pages = cursor.getColumnIndex("watched_new_pages");
    if (indexwatched_new_pages != -1 && !cursor.isNull(indexwatched_new_pages)) {
      model.setWatchedNewPages(cursor.getInt(indexwatched_new_pages));
    } else {
      model.setWatchedNewPages(0);
    }
    int indexcreate_time = cursor.getColumnIndex("create_time");
    if (indexcreate_time != -1 && !cursor.isNull(indexcreate_time)) {
      model.setCreateTime(cursor.getString(indexcreate_time));
    } else {
      model.setCreateTime(null);
    }
    int indexupdate_time = cursor.getColumnIndex("update_time");
    if (indexupdate_time != -1 && !cursor.isNull(indexupdate_time)) {
      model.setUpdateTime(cursor.getString(indexupdate_time));
    } else {
      model.setUpdateTime(null);
    }
    // Read with getLong to match the long field; the other number columns use getInt.
    int indexproject_id = cursor.getColumnIndex("project_id");
    if (indexproject_id != -1 && !cursor.isNull(indexproject_id)) {
      model.setProjectId(cursor.getLong(indexproject_id));
    } else {
      model.setProjectId(0);
    }
    int indexcontext_id = cursor.getColumnIndex("context_id");
    if (indexcontext_id != -1 && !cursor.isNull(indexcontext_id)) {
      model.setContextId(cursor.getString(indexcontext_id));
    } else {
      model.setContextId(null);
    }
  }

  /**
   * Runs a COUNT over rows that match all three key columns and returns true when at least one is
   * found.
   */
  @Override
  public final boolean exists(UserDocumentVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(UserDocumentVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * ANDs equality tests on _id, user_id and document_id, so a row matches only when all three
   * agree. A row with the same _id and user_id but another document_id does not match.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(UserDocumentVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(UserDocumentVo_Table._id.eq(model.getId()));
    clause.and(UserDocumentVo_Table.user_id.eq(model.getUserId()));
    clause.and(UserDocumentVo_Table.document_id.eq(model.getDocumentId()));
    return clause;
  }

  /**
   * The new object keeps its default field values until loadFromCursor fills it.
   */
  @Override
  public final UserDocumentVo newInstance() {
    return new UserDocumentVo();
  }

  /**
   * Delegates to the table's lookup, which throws IllegalArgumentException for a name it does not
   * know.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return UserDocumentVo_Table.getProperty(columnName);
  }
}
