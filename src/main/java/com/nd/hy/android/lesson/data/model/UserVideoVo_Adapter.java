/*
 * Maps UserVideoVo objects to and from rows of the user_video_vo table for DBFlow. Writes go
 * either through ContentValues or through a compiled INSERT whose 13 placeholders follow the order
 * of UserVideoVo_Table.getAllColumnProperties. Reads copy each column back from a Cursor, and
 * existence checks use the composite key of _id and user_id. Column keys, the property list and
 * name lookup all come from UserVideoVo_Table. Adding or renaming a column therefore means
 * changing the creation query, both insert queries, the ContentValues keys, the statement indexes
 * and the cursor reads together.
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

public final class UserVideoVo_Adapter extends ModelAdapter<UserVideoVo> {
     public UserVideoVo_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
         super(databaseDefinition);
         if (Boolean.FALSE) {
             System.out.println(Hack.class);
         }
     }

    @Override
     public final Class<UserVideoVo> getModelClass() {
         return UserVideoVo.class;
     }

    @Override
     public final String getTableName() {
         // The name is returned already backtick-quoted so it can be placed into SQL unchanged; it
         // must match the name used in the creation and insert queries.
         return "`user_video_vo`";
     }

    @Override
     public final IProperty[] getAllColumnProperties() {
         return UserVideoVo_Table.getAllColumnProperties();
     }

    @Override
     public final void bindToInsertValues(ContentValues values, UserVideoVo model) {

         // When a nullable String field is null it gets an explicit putNull, so the key is still
         // present in the ContentValues and the column is written as SQL NULL rather than left
         // out.
         if(model.getId() != null){
             values.put(UserVideoVo_Table._id.getCursorKey(), model.getId());
         } else {
             values.putNull(UserVideoVo_Table._id.getCursorKey());
         }
         if(model.getUserId() != null){
             values.put(UserVideoVo_Table.user_id.getCursorKey(), model.getUserId());
         } else {
             values.putNull(UserVideoVo_Table.user_id.getCursorKey());
         }
         if(model.getVideoId() != null){
             values.put(UserVideoVo_Table.video_id.getCursorKey(), model.getVideoId());
         } else {
             values.putNull(UserVideoVo_Table.video_id.getCursorKey());
         }
         // The counters are primitives and are written unconditionally, so a model whose counters
         // were never set stores 0, not NULL.
         values.put(UserVideoVo_Table.player_pos.getCursorKey(), model.getPlayerPos());
         values.put(UserVideoVo_Table.cost_seconds.getCursorKey(), model.getCostSeconds());
         values.put(UserVideoVo_Table.watched_total_seconds.getCursorKey(), model.getWatchedTotalSeconds());
         values.put(UserVideoVo_Table.watched_distinct_seconds.getCursorKey(), model.getWatchedDistinctSeconds());
         if(model.getWatchedData() != null){
             values.put(UserVideoVo_Table.watched_data.getCursorKey(), model.getWatchedData());
         } else {
             values.putNull(UserVideoVo_Table.watched_data.getCursorKey());
         }
         values.put(UserVideoVo_Table.watched_new_seconds.getCursorKey(), model.getWatchedNewSeconds());
         if(model.getCreateTime() != null){
             values.put(UserVideoVo_Table.create_time.getCursorKey(), model.getCreateTime());
         } else {
             values.putNull(UserVideoVo_Table.create_time.getCursorKey());
         }
         if(model.getUpdateTime() != null){
             values.put(UserVideoVo_Table.update_time.getCursorKey(), model.getUpdateTime());
         } else {
             values.putNull(UserVideoVo_Table.update_time.getCursorKey());
         }
         // project_id is put as a long and lands in an INTEGER column, which SQLite stores as a
         // 64-bit value.
         values.put(UserVideoVo_Table.project_id.getCursorKey(), model.getProjectId());
         if(model.getContextId() != null){
             values.put(UserVideoVo_Table.context_id.getCursorKey(), model.getContextId());
         } else {
             values.putNull(UserVideoVo_Table.context_id.getCursorKey());
         }
     }

    @Override
     public final void bindToContentValues(ContentValues values, UserVideoVo model) {
         // Updates reuse the insert mapping, so all 13 columns are rewritten, including the two
         // key columns _id and user_id.
         bindToInsertValues(values, model);
     }

    @Override
     public final void bindToInsertStatement(DatabaseStatement statement, UserVideoVo model, int start) {

         // Statement parameters are 1-based and shifted by start. With start 0, _id binds to
         // parameter 1 and context_id to 13, matching the column order in getInsertStatementQuery.
         // Reordering either side without the other puts values in the wrong columns.
         if(model.getId() != null){
             statement.bindString(start + 1, model.getId());
         } else {
             statement.bindNull(start + 1);
         }
         if(model.getUserId() != null){
             statement.bindString(start + 2, model.getUserId());
         } else {
             statement.bindNull(start + 2);
         }
         if(model.getVideoId() != null){
             statement.bindString(start + 3, model.getVideoId());
         } else {
             statement.bindNull(start + 3);
         }
         // bindLong takes the int counters widened to long, which loses nothing.
         statement.bindLong(start + 4, model.getPlayerPos());
         statement.bindLong(start + 5, model.getCostSeconds());
         statement.bindLong(start + 6, model.getWatchedTotalSeconds());
         statement.bindLong(start + 7, model.getWatchedDistinctSeconds());
         if(model.getWatchedData() != null){
             statement.bindString(start + 8, model.getWatchedData());
         } else {
             statement.bindNull(start + 8);
         }
         statement.bindLong(start + 9, model.getWatchedNewSeconds());
         if(model.getCreateTime() != null){
             statement.bindString(start + 10, model.getCreateTime());
         } else {
             statement.bindNull(start + 10);
         }
         if(model.getUpdateTime() != null){
             statement.bindString(start + 11, model.getUpdateTime());
         } else {
             statement.bindNull(start + 11);
         }
         statement.bindLong(start + 12, model.getProjectId());
         if(model.getContextId() != null){
             statement.bindString(start + 13, model.getContextId());
         } else {
             statement.bindNull(start + 13);
         }
     }

    @Override
     public final void bindToStatement(DatabaseStatement statement, UserVideoVo model) {
         // An offset of 0 fits because the compiled statement contains only these 13 placeholders.
         bindToInsertStatement(statement, model, 0);
     }

    @Override
     public final String getInsertStatementQuery() {
         // There are thirteen placeholders, one per column in getAllColumnProperties order, and
         // bindToInsertStatement fills them by position.
         return "INSERT INTO `user_video_vo`(`_id`,`user_id`,`video_id`,`player_pos`,`cost_seconds`,`watched_total_seconds`,`watched_distinct_seconds`,`watched_data`,`watched_new_seconds`,`create_time`,`update_time`,`project_id`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
     }

    @Override
     public final String getCompiledStatementQuery() {
         // This is the same text as the insert query, so both paths bind parameters identically.
         return "INSERT INTO `user_video_vo`(`_id`,`user_id`,`video_id`,`player_pos`,`cost_seconds`,`watched_total_seconds`,`watched_distinct_seconds`,`watched_data`,`watched_new_seconds`,`create_time`,`update_time`,`project_id`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
     }

    @Override
     public final String getCreationQuery() {
         // The primary key spans _id and user_id, so rows that share an _id but differ in user_id
         // coexist, while a plain insert repeating both values conflicts with the key. IF NOT
         // EXISTS leaves an existing table untouched, so a schema change here is not applied to a
         // table that already exists. No column is declared NOT NULL.
         return "CREATE TABLE IF NOT EXISTS `user_video_vo`(`_id` TEXT,`user_id` TEXT,`video_id` TEXT,`player_pos` INTEGER,`cost_seconds` INTEGER,`watched_total_seconds` INTEGER,`watched_distinct_seconds` INTEGER,`watched_data` TEXT,`watched_new_seconds` INTEGER,`create_time` TEXT,`update_time` TEXT,`project_id` INTEGER,`context_id` TEXT, PRIMARY KEY(`_id`,`user_id`));";
     }

    @Override
     public final void loadFromCursor(Cursor cursor, UserVideoVo model) {
         // getColumnIndex returns -1 when the cursor's projection lacks the column, and the field
         // is then reset to null or 0 instead of throwing. For example, a cursor selecting only
         // _id and user_id yields player_pos 0 and watched_data null, overwriting whatever the
         // passed model held.
         int index_id = cursor.getColumnIndex("_id");
         if(index_id != -1 && !cursor.isNull(index_id)) {
             model.setId(cursor.getString(index_id));
         } else {
             model.setId(null);
         }
         int index_userId = cursor.getColumnIndex("user_id");
         if(index_userId != -1 && !cursor.isNull(index_userId)) {
             model.setUserId(cursor.getString(index_userId));
         } else {
             model.setUserId(null);
         }
         int index_videoId = cursor.getColumnIndex("video_id");
         if(index_videoId != -1 && !cursor.isNull(index_videoId)) {
             model.setVideoId(cursor.getString(index_videoId));
         } else {
             model.setVideoId(null);
         }
         int index_playerPos = cursor.getColumnIndex("player_pos");
         if(index_playerPos != -1 && !cursor.isNull(index_playerPos)) {
             // A stored NULL and a missing column both load as 0, so after loading they cannot be
             // told apart from a real 0.
             model.setPlayerPos(cursor.getInt(index_playerPos));
         } else {
             model.setPlayerPos(0);
         }
         int index_costSeconds = cursor.getColumnIndex("cost_seconds");
         if(index_costSeconds != -1 && !cursor.isNull(index_costSeconds)) {
             model.setCostSeconds(cursor.getInt(index_costSeconds));
         } else {
             model.setCostSeconds(0);
         }
         int index_watchedTotalSeconds = cursor.getColumnIndex("watched_total_seconds");
         if(index_watchedTotalSeconds != -1 && !cursor.isNull(index_watchedTotalSeconds)) {
             model.setWatchedTotalSeconds(cursor.getInt(index_watchedTotalSeconds));
         } else {
             model.setWatchedTotalSeconds(0);
         }
         int index_watchedDistinctSeconds = cursor.getColumnIndex("watched_distinct_seconds");
         if(index_watchedDistinctSeconds != -1 && !cursor.isNull(index_watchedDistinctSeconds)) {
             model.setWatchedDistinctSeconds(cursor.getInt(index_watchedDistinctSeconds));
         } else {
             model.setWatchedDistinctSeconds(0);
         }
         int index_watchedData = cursor.getColumnIndex("watched_data");
         if(index_watchedData != -1 && !cursor.isNull(index_watchedData)) {
             model.setWatchedData(cursor.getString(index_watchedData));
         } else {
             model.setWatchedData(null);
         }
         int index_watchedNewSeconds = cursor.getColumnIndex("watched_new_seconds");
         if(index_watchedNewSeconds != -1 && !cursor.isNull(index_watchedNewSeconds)) {
             model.setWatchedNewSeconds(cursor.getInt(index_watchedNewSeconds));
         } else {
             model.setWatchedNewSeconds(0);
         }
         int index_createTime = cursor.getColumnIndex("create_time");
         if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
             model.setCreateTime(cursor.getString(index_createTime));
         } else {
             model.setCreateTime(null);
         }
         int index_updateTime = cursor.getColumnIndex("update_time");
         if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
             model.setUpdateTime(cursor.getString(index_updateTime));
         } else {
             model.setUpdateTime(null);
         }
         int index_projectId = cursor.getColumnIndex("project_id");
         if(index_projectId != -1 && !cursor.isNull(index_projectId)) {
             // getLong keeps the full range of project_id, which is written with bindLong and put
             // as a long.
             model.setProjectId(cursor.getLong(index_projectId));
         } else {
             model.setProjectId(0);
         }
         int index_contextId = cursor.getColumnIndex("context_id");
         if(index_contextId != -1 && !cursor.isNull(index_contextId)) {
             model.setContextId(cursor.getString(index_contextId));
         } else {
             model.setContextId(null);
         }
     }

    @Override
     public final boolean exists(UserVideoVo model, DatabaseWrapper wrapper) {
         // Counts, through the given wrapper, the rows matching the primary-key clause and reports
         // true for any count above zero.
         return new Select(Method.count())
         .from(UserVideoVo.class)
         .where(getPrimaryConditionClause(model))
         .count(wrapper) > 0;
     }

    @Override
     public final ConditionGroup getPrimaryConditionClause(UserVideoVo model) {
         // Both parts of the composite key are ANDed, so a row matches only when its _id and its
         // user_id both equal the model's values.
         ConditionGroup clause = ConditionGroup.clause();
         clause.and(UserVideoVo_Table._id.eq(model.getId()));
         clause.and(UserVideoVo_Table.user_id.eq(model.getUserId()));
         return clause;
     }

    @Override
     public final UserVideoVo newInstance() {
         return new UserVideoVo();
     }

    @Override
     public final BaseProperty getProperty(String name) {
         // Delegates to UserVideoVo_Table, which throws IllegalArgumentException for a name that
         // is not one of this table's columns.
         return UserVideoVo_Table.getProperty(name);
     }
}
