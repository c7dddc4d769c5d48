/*
 * Maps UserLiveVo objects to and from rows of the `user_live_vo` SQLite table for DBFlow's
 * ModelAdapter. It supplies the table name and the create and insert SQL, writes model fields into
 * ContentValues or a prepared statement, reads them back from a Cursor, and builds the primary-key
 * condition that exists uses. Column properties come from UserLiveVo_Table. The fourteen-column
 * order is spelled out separately in getAllColumnProperties, in the insert SQL and in the bind
 * indices. Changing one of them without the others shifts values into the wrong columns.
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
 * Declares no fields of its own, so all its behaviour comes from the overrides below and the
 * static properties in UserLiveVo_Table.
 */
public final class UserLiveVo_Adapter extends ModelAdapter<UserLiveVo> {
    
    public UserLiveVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public final Class<UserLiveVo> getModelClass() {
        return UserLiveVo.class;
    }
    
    @Override
    public final String getTableName() {
        return "`user_live_vo`";
    }
    
    @Override
    public final IProperty[] getAllColumnProperties() {
        return UserLiveVo_Table.getAllColumnProperties();
    }
    
    /**
     * Writes all fourteen columns, keyed by each property's cursor key. The eight string fields
     * get an explicit NULL when they are null, so the key is always present in the values instead
     * of being left out. Callers therefore always get a full set of columns, never a partial one.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, UserLiveVo model) {
        if (model.getId() != null) {
            values.put(UserLiveVo_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(UserLiveVo_Table._id.getCursorKey());
        }
        
        if (model.getUserId() != null) {
            values.put(UserLiveVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(UserLiveVo_Table.user_id.getCursorKey());
        }
        
        if (model.getLiveId() != null) {
            values.put(UserLiveVo_Table.live_id.getCursorKey(), model.getLiveId());
        } else {
            values.putNull(UserLiveVo_Table.live_id.getCursorKey());
        }
        
        // The five counters and project_id are put without a null check, so every row written here
        // gets a number in these columns.
        values.put(UserLiveVo_Table.player_pos.getCursorKey(), model.getPlayerPos());
        
        values.put(UserLiveVo_Table.cost_seconds.getCursorKey(), model.getCostSeconds());
        
        values.put(UserLiveVo_Table.watched_total_seconds.getCursorKey(), model.getWatchedTotalSeconds());
        
        values.put(UserLiveVo_Table.watched_distinct_seconds.getCursorKey(), model.getWatchedDistinctSeconds());
        
        values.put(UserLiveVo_Table.watched_live_seconds.getCursorKey(), model.getWatchedLiveSeconds());
        
        if (model.getWatchedLiveData() != null) {
            values.put(UserLiveVo_Table.watched_live_data.getCursorKey(), model.getWatchedLiveData());
        } else {
            values.putNull(UserLiveVo_Table.watched_live_data.getCursorKey());
        }
        
        if (model.getWatchedRecordData() != null) {
            values.put(UserLiveVo_Table.watched_record_data.getCursorKey(), model.getWatchedRecordData());
        } else {
            values.putNull(UserLiveVo_Table.watched_record_data.getCursorKey());
        }
        
        if (model.getCreateTime() != null) {
            values.put(UserLiveVo_Table.create_time.getCursorKey(), model.getCreateTime());
        } else {
            values.putNull(UserLiveVo_Table.create_time.getCursorKey());
        }
        
        if (model.getUpdateTime() != null) {
            values.put(UserLiveVo_Table.update_time.getCursorKey(), model.getUpdateTime());
        } else {
            values.putNull(UserLiveVo_Table.update_time.getCursorKey());
        }
        
        values.put(UserLiveVo_Table.project_id.getCursorKey(), model.getProjectId());
        
        if (model.getContextId() != null) {
            values.put(UserLiveVo_Table.context_id.getCursorKey(), model.getContextId());
        } else {
            values.putNull(UserLiveVo_Table.context_id.getCursorKey());
        }
        
    }
    
    /**
     * Updates reuse the insert mapping, so an update writes every column, including the two key
     * columns _id and user_id.
     */
    @Override
    public final void bindToContentValues(ContentValues values, UserLiveVo model) {
        bindToInsertValues(values, model);
    }
    
    /**
     * Binds the same fourteen fields by position. Statement parameters are 1-based, so the n-th
     * field goes to index start + n. With start 0, as bindToStatement passes, _id is parameter 1
     * and context_id is parameter 14, which matches the order of the `?` placeholders in
     * getInsertStatementQuery. A non-zero start lets a caller place these values after earlier
     * parameters of a larger statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UserLiveVo model, int start) {
        if (model.getId() != null) {
            statement.bindString(start + 1 , model.getId());
        } else {
            statement.bindNull(start + 1 );
        }
        if (model.getUserId() != null) {
            statement.bindString(start + 2 , model.getUserId());
        } else {
            statement.bindNull(start + 2 );
        }
        if (model.getLiveId() != null) {
            statement.bindString(start + 3 , model.getLiveId());
        } else {
            statement.bindNull(start + 3 );
        }
        // The counters are bound as longs here but read back with getInt in loadFromCursor.
        statement.bindLong(start + 4 , model.getPlayerPos());
        statement.bindLong(start + 5 , model.getCostSeconds());
        statement.bindLong(start + 6 , model.getWatchedTotalSeconds());
        statement.bindLong(start + 7 , model.getWatchedDistinctSeconds());
        statement.bindLong(start + 8 , model.getWatchedLiveSeconds());
        if (model.getWatchedLiveData() != null) {
            statement.bindString(start + 9 , model.getWatchedLiveData());
        } else {
            statement.bindNull(start + 9 );
        }
        if (model.getWatchedRecordData() != null) {
            statement.bindString(start + 10 , model.getWatchedRecordData());
        } else {
            statement.bindNull(start + 10 );
        }
        if (model.getCreateTime() != null) {
            statement.bindString(start + 11 , model.getCreateTime());
        } else {
            statement.bindNull(start + 11 );
        }
        if (model.getUpdateTime() != null) {
            statement.bindString(start + 12 , model.getUpdateTime());
        } else {
            statement.bindNull(start + 12 );
        }
        // project_id is bound as a long and also read back with getLong, unlike the int counters.
        statement.bindLong(start + 13 , model.getProjectId());
        if (model.getContextId() != null) {
            statement.bindString(start + 14 , model.getContextId());
        } else {
            statement.bindNull(start + 14 );
        }
    }
    
    @Override
    public final void bindToStatement(DatabaseStatement statement, UserLiveVo model) {
        bindToInsertStatement(statement, model, 0);
    }
    
    /**
     * Both insert queries are the same plain INSERT with no conflict clause. Inserting a second
     * row with an existing (_id, user_id) pair therefore breaks the primary key constraint instead
     * of replacing the row.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `user_live_vo`(`_id`,`user_id`,`live_id`,`player_pos`,`cost_seconds`,`watched_total_seconds`,`watched_distinct_seconds`,`watched_live_seconds`,`watched_live_data`,`watched_record_data`,`create_time`,`update_time`,`project_id`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `user_live_vo`(`_id`,`user_id`,`live_id`,`player_pos`,`cost_seconds`,`watched_total_seconds`,`watched_distinct_seconds`,`watched_live_seconds`,`watched_live_data`,`watched_record_data`,`create_time`,`update_time`,`project_id`,`context_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
    
    /**
     * The table uses a composite primary key of _id and user_id, so the same _id may appear once
     * for each user_id. The TEXT and INTEGER column types line up with bindString and bindLong in
     * bindToInsertStatement.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `user_live_vo`(`_id` TEXT,`user_id` TEXT,`live_id` TEXT,`player_pos` INTEGER,`cost_seconds` INTEGER,`watched_total_seconds` INTEGER,`watched_distinct_seconds` INTEGER,`watched_live_seconds` INTEGER,`watched_live_data` TEXT,`watched_record_data` TEXT,`create_time` TEXT,`update_time` TEXT,`project_id` INTEGER,`context_id` TEXT, PRIMARY KEY(`_id`,`user_id`));";
    }
    
    /**
     * Looks up each column by name. getColumnIndex returns -1 when the cursor lacks that column,
     * for example when a query selects only some columns. In that case, and for a SQL NULL, the
     * field is reset: strings to null, numbers to 0. The model thus never keeps a stale value from
     * an earlier load. As a result, a stored NULL count reads back as 0, the same as a real zero.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, UserLiveVo model) {
        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            model.setId(null);
        }
        
        int indexuser_id = cursor.getColumnIndex("user_id");
        if(indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.setUserId(cursor.getString(indexuser_id));
        } else {
            model.setUserId(null);
        }
        
        int indexlive_id = cursor.getColumnIndex("live_id");
        if(indexlive_id != -1 && !cursor.isNull(indexlive_id)) {
            model.setLiveId(cursor.getString(indexlive_id));
        } else {
            model.setLiveId(null);
        }
        
        int indexplayer_pos = cursor.getColumnIndex("player_pos");
        if(indexplayer_pos != -1 && !cursor.isNull(indexplayer_pos)) {
            model.setPlayerPos(cursor.getInt(indexplayer_pos));
        } else {
            model.setPlayerPos(0);
        }
        
        int indexcost_seconds = cursor.getColumnIndex("cost_seconds");
        if(indexcost_seconds != -1 && !cursor.isNull(indexcost_seconds)) {
            model.setCostSeconds(cursor.getInt(indexcost_seconds));
        } else {
            model.setCostSeconds(0);
        }
        
        int indexwatched_total_seconds = cursor.getColumnIndex("watched_total_seconds");
        if(indexwatched_total_seconds != -1 && !cursor.isNull(indexwatched_total_seconds)) {
            model.setWatchedTotalSeconds(cursor.getInt(indexwatched_total_seconds));
        } else {
            model.setWatchedTotalSeconds(0);
        }
        
        int indexwatched_distinct_seconds = cursor.getColumnIndex("watched_distinct_seconds");
        if(indexwatched_distinct_seconds != -1 && !cursor.isNull(indexwatched_distinct_seconds)) {
            model.setWatchedDistinctSeconds(cursor.getInt(indexwatched_distinct_seconds));
        } else {
            model.setWatchedDistinctSeconds(0);
        }
        
        int indexwatched_live_seconds = cursor.getColumnIndex("watched_live_seconds");
        if(indexwatched_live_seconds != -1 && !cursor.isNull(indexwatched_live_seconds)) {
            model.setWatchedLiveSeconds(cursor.getInt(indexwatched_live_seconds));
        } else {
            model.setWatchedLiveSeconds(0);
        }
        
        int indexwatched_live_data = cursor.getColumnIndex("watched_live_data");
        if(indexwatched_live_data != -1 && !cursor.isNull(indexwatched_live_data)) {
            model.setWatchedLiveData(cursor.getString(indexwatched_live_data));
        } else {
            model.setWatchedLiveData(null);
        }
        
        int indexwatched_record_data = cursor.getColumnIndex("watched_record_data");
        if(indexwatched_record_data != -1 && !cursor.isNull(indexwatched_record_data)) {
            model.setWatchedRecordData(cursor.getString(indexwatched_record_data));
        } else {
            model.setWatchedRecordData(null);
        }
        
        int indexcreate_time = cursor.getColumnIndex("create_time");
        if(indexcreate_time != -1 && !cursor.isNull(indexcreate_time)) {
            model.setCreateTime(cursor.getString(indexcreate_time));
        } else {
            model.setCreateTime(null);
        }
        
        int indexupdate_time = cursor.getColumnIndex("update_time");
        if(indexupdate_time != -1 && !cursor.isNull(indexupdate_time)) {
            model.setUpdateTime(cursor.getString(indexupdate_time));
        } else {
            model.setUpdateTime(null);
        }
        
        // project_id is read with getLong, matching its LongProperty column and the bindLong in
        // bindToInsertStatement.
        int indexproject_id = cursor.getColumnIndex("project_id");
        if(indexproject_id != -1 && !cursor.isNull(indexproject_id)) {
            model.setProjectId(cursor.getLong(indexproject_id));
        } else {
            model.setProjectId(0);
        }
        
        int indexcontext_id = cursor.getColumnIndex("context_id");
        if(indexcontext_id != -1 && !cursor.isNull(indexcontext_id)) {
            model.setContextId(cursor.getString(indexcontext_id));
        } else {
            model.setContextId(null);
        }
        
    }
    
    /**
     * Runs SELECT COUNT over the primary-key clause and returns true for any count above zero.
     */
    @Override
    public final boolean exists(UserLiveVo model, DatabaseWrapper wrapper) {
        return new Select(Method.count()).from(UserLiveVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }
    
    /**
     * Both key columns are joined with AND, using the model's current _id and user_id. Both must
     * equal the stored values, or the clause matches no row and exists returns false.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(UserLiveVo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserLiveVo_Table._id.eq(model.getId()));
        clause.and(UserLiveVo_Table.user_id.eq(model.getUserId()));
        return clause;
    }
    
    /**
     * Supplies a blank model for rows to be loaded into; it needs UserLiveVo to have a no-argument
     * constructor.
     */
    @Override
    public final UserLiveVo newInstance() {
        return new UserLiveVo();
    }


    /**
     * Delegates to UserLiveVo_Table.getProperty, which throws IllegalArgumentException for any
     * name that is not one of the fourteen columns.
     */
    @Override
    public final BaseProperty getProperty(String index) {
        return UserLiveVo_Table.getProperty(index);
    }
}
