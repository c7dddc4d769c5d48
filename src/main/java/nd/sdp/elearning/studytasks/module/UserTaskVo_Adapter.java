/*
 * Maps UserTaskVo objects to and from the `user_task_vo` SQLite table through DBFlow's
 * ModelAdapter contract. Writes go either into ContentValues keyed by column name or into
 * positional statement arguments. Reads pull values back out of a Cursor by column name. The
 * composite key of user_task_id plus user_id drives both the existence check and the generated
 * WHERE clause. The column order in the insert query, the parameter offsets in
 * bindToInsertStatement and UserTaskVo_Table.getAllColumnProperties must stay in step, because the
 * statement path matches values to columns only by position.
 */
package nd.sdp.elearning.studytasks.module;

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
 * Column names and key conditions all come from the static properties in UserTaskVo_Table, so
 * renaming a column means changing that class and every query string here together.
 */
public final class UserTaskVo_Adapter extends ModelAdapter<UserTaskVo> {
    public UserTaskVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        // The definition handed to the superclass ties this adapter to its database; the holder
        // argument is not read here.
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final Class<UserTaskVo> getModelClass() {
        return (UserTaskVo.class);
    }

    public final String getTableName() {
        // The name is backtick-quoted exactly as it appears in the insert and create queries
        // below.
        return "`user_task_vo`";
    }

    public final IProperty[] getAllColumnProperties() {
        return UserTaskVo_Table.getAllColumnProperties();
    }

    /**
     * Each nullable String field is written with putNull when absent, so its key is always present
     * in the map and an update clears the column instead of skipping it. The numeric fields
     * (user_id, order_require, sub_task_count, status, is_read) are put directly with no null
     * check.
     */
    public final void bindToInsertValues(ContentValues values, UserTaskVo model) {
        if (model.getUserTaskId() != null) {
            values.put(UserTaskVo_Table.user_task_id.getCursorKey(), model.getUserTaskId());
        } else {
            values.putNull(UserTaskVo_Table.user_task_id.getCursorKey());
        }
        if (model.getTaskId() != null) {
            values.put(UserTaskVo_Table.task_id.getCursorKey(), model.getTaskId());
        } else {
            values.putNull(UserTaskVo_Table.task_id.getCursorKey());
        }
        // user_id is half of the primary key and is written unconditionally.
        values.put(UserTaskVo_Table.user_id.getCursorKey(), model.getUserId());
        if (model.getTaskName() != null) {
            values.put(UserTaskVo_Table.task_name.getCursorKey(), model.getTaskName());
        } else {
            values.putNull(UserTaskVo_Table.task_name.getCursorKey());
        }
        if (model.getTaskIntro() != null) {
            values.put(UserTaskVo_Table.task_intro.getCursorKey(), model.getTaskIntro());
        } else {
            values.putNull(UserTaskVo_Table.task_intro.getCursorKey());
        }
        if (model.getTaskCover() != null) {
            values.put(UserTaskVo_Table.task_cover.getCursorKey(), model.getTaskCover());
        } else {
            values.putNull(UserTaskVo_Table.task_cover.getCursorKey());
        }
        values.put(UserTaskVo_Table.order_require.getCursorKey(), model.getOrderRequire());
        values.put(UserTaskVo_Table.sub_task_count.getCursorKey(), model.getSubTaskCount());
        values.put(UserTaskVo_Table.status.getCursorKey(), model.getStatus());
        if (model.getStartTime() != null) {
            values.put(UserTaskVo_Table.start_time.getCursorKey(), model.getStartTime());
        } else {
            values.putNull(UserTaskVo_Table.start_time.getCursorKey());
        }
        if (model.getEndTime() != null) {
            values.put(UserTaskVo_Table.end_time.getCursorKey(), model.getEndTime());
        } else {
            values.putNull(UserTaskVo_Table.end_time.getCursorKey());
        }
        if (model.getStartLearnTime() != null) {
            values.put(UserTaskVo_Table.start_learn_time.getCursorKey(), model.getStartLearnTime());
        } else {
            values.putNull(UserTaskVo_Table.start_learn_time.getCursorKey());
        }
        if (model.getLastLearnTime() != null) {
            values.put(UserTaskVo_Table.last_learn_time.getCursorKey(), model.getLastLearnTime());
        } else {
            values.putNull(UserTaskVo_Table.last_learn_time.getCursorKey());
        }
        values.put(UserTaskVo_Table.is_read.getCursorKey(), model.getIsRead());
    }

    /**
     * Updates reuse the insert mapping, so all fourteen columns, including both key columns, are
     * written.
     */
    public final void bindToContentValues(ContentValues values, UserTaskVo model) {
        bindToInsertValues(values, model);
    }

    /**
     * SQLite parameter indexes are 1-based, hence start + 1 for the first column. With start 0,
     * user_task_id binds at 1, user_id at 3 and is_read at 14. The offset lets a caller place
     * these values after parameters of its own. The order here must match the column list in
     * getInsertStatementQuery.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, UserTaskVo model, int start) {
        if (model.getUserTaskId() != null) {
            statement.bindString(start + 1, model.getUserTaskId());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.getTaskId() != null) {
            statement.bindString(start + 2, model.getTaskId());
        } else {
            statement.bindNull(start + 2);
        }
        // Bound with bindLong, matching the INTEGER type and the LongProperty for this column.
        statement.bindLong(start + 3, model.getUserId());
        if (model.getTaskName() != null) {
            statement.bindString(start + 4, model.getTaskName());
        } else {
            statement.bindNull(start + 4);
        }
        if (model.getTaskIntro() != null) {
            statement.bindString(start + 5, model.getTaskIntro());
        } else {
            statement.bindNull(start + 5);
        }
        if (model.getTaskCover() != null) {
            statement.bindString(start + 6, model.getTaskCover());
        } else {
            statement.bindNull(start + 6);
        }
        // order_require, sub_task_count and status take positions 7 to 9 and are bound as longs
        // with no null handling.
        statement.bindLong(start + 7, model.getOrderRequire());
        statement.bindLong(start + 8, model.getSubTaskCount());
        statement.bindLong(start + 9, model.getStatus());
        if (model.getStartTime() != null) {
            statement.bindString(start + 10, model.getStartTime());
        } else {
            statement.bindNull(start + 10);
        }
        if (model.getEndTime() != null) {
            statement.bindString(start + 11, model.getEndTime());
        } else {
            statement.bindNull(start + 11);
        }
        if (model.getStartLearnTime() != null) {
            statement.bindString(start + 12, model.getStartLearnTime());
        } else {
            statement.bindNull(start + 12);
        }
        if (model.getLastLearnTime() != null) {
            statement.bindString(start + 13, model.getLastLearnTime());
        } else {
            statement.bindNull(start + 13);
        }
        statement.bindLong(start + 14, model.getIsRead());
    }

    public final void bindToStatement(DatabaseStatement statement, UserTaskVo model) {
        // An offset of 0 makes the bound indexes run 1 to 14, one per placeholder.
        bindToInsertStatement(statement, model, 0);
    }

    public final String getInsertStatementQuery() {
        // Fourteen placeholders, one per column, in the same order as the bindings above.
        return "INSERT INTO `user_task_vo`(`user_task_id`,`task_id`,`user_id`,`task_name`,`task_intro`,`task_cover`,`order_require`,`sub_task_count`,`status`,`start_time`,`end_time`,`start_learn_time`,`last_learn_time`,`is_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Same text as the insert query, so compiled and plain inserts bind identically.
        return "INSERT INTO `user_task_vo`(`user_task_id`,`task_id`,`user_id`,`task_name`,`task_intro`,`task_cover`,`order_require`,`sub_task_count`,`status`,`start_time`,`end_time`,`start_learn_time`,`last_learn_time`,`is_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op. The primary key spans user_task_id and
        // user_id, so one task id may appear once per user. Because no conflict clause is given,
        // inserting an existing key pair fails with SQLite's default constraint error.
        return "CREATE TABLE IF NOT EXISTS `user_task_vo`(`user_task_id` TEXT,`task_id` TEXT,`user_id` INTEGER,`task_name` TEXT,`task_intro` TEXT,`task_cover` TEXT,`order_require` INTEGER,`sub_task_count` INTEGER,`status` INTEGER,`start_time` TEXT,`end_time` TEXT,`start_learn_time` TEXT,`last_learn_time` TEXT,`is_read` INTEGER, PRIMARY KEY(`user_task_id`,`user_id`));";
    }

    /**
     * Columns are found by name, so the cursor's projection order does not matter. A column that
     * is missing from the projection (index -1) or holds SQL NULL sets the field to null for text
     * or 0 for numbers. A partial projection therefore resets the absent fields rather than
     * leaving their old values.
     */
    public final void loadFromCursor(Cursor cursor, UserTaskVo model) {
        int indexuserTaskId = cursor.getColumnIndex("user_task_id");
        if (indexuserTaskId != -1 && !cursor.isNull(indexuserTaskId)) {
            model.setUserTaskId(cursor.getString(indexuserTaskId));
        } else {
            model.setUserTaskId(null);
        }
        int indextaskId = cursor.getColumnIndex("task_id");
        if (indextaskId != -1 && !cursor.isNull(indextaskId)) {
            model.setTaskId(cursor.getString(indextaskId));
        } else {
            model.setTaskId(null);
        }
        int indexuserId = cursor.getColumnIndex("user_id");
        if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
            // Read with getLong to match how user_id is bound. A missing or NULL value becomes 0.
            model.setUserId(cursor.getLong(indexuserId));
        } else {
            model.setUserId(0);
        }
        int indextaskName = cursor.getColumnIndex("task_name");
        if (indextaskName != -1 && !cursor.isNull(indextaskName)) {
            model.setTaskName(cursor.getString(indextaskName));
        } else {
            model.setTaskName(null);
        }
        int indextaskIntro = cursor.getColumnIndex("task_intro");
        if (indextaskIntro != -1 && !cursor.isNull(indextaskIntro)) {
            model.setTaskIntro(cursor.getString(indextaskIntro));
        } else {
            model.setTaskIntro(null);
        }
        int indextaskCover = cursor.getColumnIndex("task_cover");
        if (indextaskCover != -1 && !cursor.isNull(indextaskCover)) {
            model.setTaskCover(cursor.getString(indextaskCover));
        } else {
            model.setTaskCover(null);
        }
        int indexorderRequire = cursor.getColumnIndex("order_require");
        if (indexorderRequire != -1 && !cursor.isNull(indexorderRequire)) {
            // The small integer columns are read with getInt, and each falls back to 0.
            model.setOrderRequire(cursor.getInt(indexorderRequire));
        } else {
            model.setOrderRequire(0);
        }
        int indexsubTaskCount = cursor.getColumnIndex("sub_task_count");
        if (indexsubTaskCount != -1 && !cursor.isNull(indexsubTaskCount)) {
            model.setSubTaskCount(cursor.getInt(indexsubTaskCount));
        } else {
            model.setSubTaskCount(0);
        }
        int indexstatus = cursor.getColumnIndex("status");
        if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
            model.setStatus(cursor.getInt(indexstatus));
        } else {
            model.setStatus(0);
        }
        int indexstartTime = cursor.getColumnIndex("start_time");
        if (indexstartTime != -1 && !cursor.isNull(indexstartTime)) {
            model.setStartTime(cursor.getString(indexstartTime));
        } else {
            model.setStartTime(null);
        }
        int indexendTime = cursor.getColumnIndex("end_time");
        if (indexendTime != -1 && !cursor.isNull(indexendTime)) {
            model.setEndTime(cursor.getString(indexendTime));
        } else {
            model.setEndTime(null);
        }
        int indexstartLearnTime = cursor.getColumnIndex("start_learn_time");
        if (indexstartLearnTime != -1 && !cursor.isNull(indexstartLearnTime)) {
            model.setStartLearnTime(cursor.getString(indexstartLearnTime));
        } else {
            model.setStartLearnTime(null);
        }
        int indexlastLearnTime = cursor.getColumnIndex("last_learn_time");
        if (indexlastLearnTime != -1 && !cursor.isNull(indexlastLearnTime)) {
            model.setLastLearnTime(cursor.getString(indexlastLearnTime));
        } else {
            model.setLastLearnTime(null);
        }
        int indexisRead = cursor.getColumnIndex("is_read");
        if (indexisRead != -1 && !cursor.isNull(indexisRead)) {
            // is_read is stored as an integer and defaults to 0 when missing or NULL.
            model.setIsRead(cursor.getInt(indexisRead));
        } else {
            model.setIsRead(0);
        }
    }

    public final boolean exists(UserTaskVo model, DatabaseWrapper wrapper) {
        // Counts the rows that match the model's composite key. Any count above zero means the row
        // exists, so duplicates would still return true.
        return new Select(Method.count()).from(UserTaskVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    public final ConditionGroup getPrimaryConditionClause(UserTaskVo model) {
        // Both key parts are ANDed. For example, user_task_id 'a' with user_id 5 yields a
        // condition on both columns, so a matching task id under another user does not match.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserTaskVo_Table.user_task_id.eq(model.getUserTaskId()));
        clause.and(UserTaskVo_Table.user_id.eq(model.getUserId()));
        return clause;
    }

    public final UserTaskVo newInstance() {
        // Returns an empty model built with the no-argument constructor.
        return new UserTaskVo();
    }

    public final BaseProperty getProperty(String name) {
        // Delegates to the table's name lookup, which throws for a name that is not one of this
        // table's columns.
        return UserTaskVo_Table.getProperty(name);
    }
}
