/*
 * Converts UserResourceRecordVo objects to and from rows of the user_resourcse_record_vo SQLite
 * table through DBFlow's ModelAdapter contract. Writes go either through ContentValues
 * (bindToInsertValues, reused for updates) or through a prepared statement whose seven
 * placeholders bindToInsertStatement fills in the column order of getInsertStatementQuery. Reads
 * go through loadFromCursor, which finds each column by name. The composite key of user_id and _id
 * builds getPrimaryConditionClause, which exists() turns into a count query, and the column
 * properties come from UserResourceRecordVo_Table.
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

public final class UserResourceRecordVo_Adapter extends ModelAdapter<UserResourceRecordVo> {
    public UserResourceRecordVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override public final Class<UserResourceRecordVo> getModelClass() {
        return UserResourceRecordVo.class;
    }

    @Override public final String getTableName() {
        // Returned already quoted with backticks, the same form used in the SQL strings below.
        return "`user_resourcse_record_vo`";
    }

    @Override public final IProperty[] getAllColumnProperties() {
        return UserResourceRecordVo_Table.getAllColumnProperties();
    }

    /**
     * Each nullable String column is written as an explicit NULL rather than left out, so the
     * values always carry all seven keys and any write built from them also sets those columns to
     * NULL.
     */
    @Override public final void bindToInsertValues(ContentValues values, UserResourceRecordVo model) {
        if (model.getUserId() != null) {
            values.put(UserResourceRecordVo_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(UserResourceRecordVo_Table.user_id.getCursorKey());
        }

        if (model.getBusinessCourseId() != null) {
            values.put(UserResourceRecordVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
        } else {
            values.putNull(UserResourceRecordVo_Table.business_course_id.getCursorKey());
        }

        if (model.getId() != null) {
            values.put(UserResourceRecordVo_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(UserResourceRecordVo_Table._id.getCursorKey());
        }

        if (model.getLessonId() != null) {
            values.put(UserResourceRecordVo_Table.lesson_id.getCursorKey(), model.getLessonId());
        } else {
            values.putNull(UserResourceRecordVo_Table.lesson_id.getCursorKey());
        }

        if (model.getName() != null) {
            values.put(UserResourceRecordVo_Table.name.getCursorKey(), model.getName());
        } else {
            values.putNull(UserResourceRecordVo_Table.name.getCursorKey());
        }

        // type and status have no null branch and are always written as numbers.
        values.put(UserResourceRecordVo_Table.type.getCursorKey(), model.getType());
        values.put(UserResourceRecordVo_Table.status.getCursorKey(), model.getStatus());
    }

    /**
     * Update values are exactly the insert values, primary key columns included.
     */
    @Override public final void bindToContentValues(ContentValues values, UserResourceRecordVo model) {
        bindToInsertValues(values, model);
    }

    /**
     * SQLite placeholders are 1-based, so with start 0 user_id goes to index 1 and status to index
     * 7, matching the seven ? in getInsertStatementQuery; start shifts every index when these
     * columns follow others. The binding order here must stay in step with that column list and
     * with getAllColumnProperties.
     */
    @Override public final void bindToInsertStatement(DatabaseStatement statement,
            UserResourceRecordVo model, int start) {
        if (model.getUserId() != null) {
            statement.bindString(start + 1, model.getUserId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getBusinessCourseId() != null) {
            statement.bindString(start + 2, model.getBusinessCourseId());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getId() != null) {
            statement.bindString(start + 3, model.getId());
        } else {
            statement.bindNull(start + 3);
        }

        if (model.getLessonId() != null) {
            statement.bindString(start + 4, model.getLessonId());
        } else {
            statement.bindNull(start + 4);
        }

        if (model.getName() != null) {
            statement.bindString(start + 5, model.getName());
        } else {
            statement.bindNull(start + 5);
        }

        statement.bindLong(start + 6, model.getType());
        statement.bindLong(start + 7, model.getStatus());
    }

    @Override public final void bindToStatement(DatabaseStatement statement,
            UserResourceRecordVo model) {
        // Offset 0 fills placeholders 1 to 7.
        bindToInsertStatement(statement, model, 0);
    }

    @Override public final String getInsertStatementQuery() {
        return "INSERT INTO `user_resourcse_record_vo`(`user_id`,`business_course_id`,`_id`,`lesson_id`,`name`,`type`,`status`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override public final String getCompiledStatementQuery() {
        // Same plain INSERT as above; with no conflict clause, inserting an existing non-null
        // (user_id, _id) pair fails under SQLite's default conflict handling.
        return "INSERT INTO `user_resourcse_record_vo`(`user_id`,`business_course_id`,`_id`,`lesson_id`,`name`,`type`,`status`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override public final String getCreationQuery() {
        // Every column is TEXT except type and status, and the key is the pair (user_id, _id), so
        // one _id can occur once per user. IF NOT EXISTS keeps an existing table as it is even if
        // this definition changes.
        return "CREATE TABLE IF NOT EXISTS `user_resourcse_record_vo`(`user_id` TEXT,`business_course_id` TEXT,`_id` TEXT,`lesson_id` TEXT,`name` TEXT,`type` INTEGER,`status` INTEGER, PRIMARY KEY(`user_id`,`_id`));";
    }

    /**
     * getColumnIndex returns -1 when the cursor lacks a column; then, as for a NULL value, the
     * field is reset to null (or 0 for the two int columns) instead of keeping its old value, so
     * loading a partial projection clears the other fields.
     */
    @Override public final void loadFromCursor(Cursor cursor, UserResourceRecordVo model) {
        int index_user_id = cursor.getColumnIndex("user_id");
        if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id));
        } else {
            model.setUserId(null);
        }

        int index_business_course_id = cursor.getColumnIndex("business_course_id");
        if (index_business_course_id != -1 && !cursor.isNull(index_business_course_id)) {
            model.setBusinessCourseId(cursor.getString(index_business_course_id));
        } else {
            model.setBusinessCourseId(null);
        }

        int index_id = cursor.getColumnIndex("_id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            model.setId(null);
        }

        int index_lesson_id = cursor.getColumnIndex("lesson_id");
        if (index_lesson_id != -1 && !cursor.isNull(index_lesson_id)) {
            model.setLessonId(cursor.getString(index_lesson_id));
        } else {
            model.setLessonId(null);
        }

        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.setName(cursor.getString(index_name));
        } else {
            model.setName(null);
        }

        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.setType(cursor.getInt(index_type));
        } else {
            // A stored NULL, a missing column and a stored 0 all end up as 0.
            model.setType(0);
        }

        int index_status = cursor.getColumnIndex("status");
        if (index_status != -1 && !cursor.isNull(index_status)) {
            model.setStatus(cursor.getInt(index_status));
        } else {
            model.setStatus(0);
        }
    }

    @Override public final boolean exists(UserResourceRecordVo model, DatabaseWrapper wrapper) {
        // Runs a COUNT over rows matching the primary key clause; true when at least one row
        // matches, e.g. a count of 1 for an existing (user_id, _id) pair.
        return new Select(Method.count()).from(UserResourceRecordVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override public final ConditionGroup getPrimaryConditionClause(UserResourceRecordVo model) {
        // Both key columns are ANDed, so a match needs the same user_id and the same _id; _id
        // alone could also match other users' rows.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(UserResourceRecordVo_Table.user_id.eq(model.getUserId()));
        clause.and(UserResourceRecordVo_Table._id.eq(model.getId()));
        return clause;
    }

    @Override public final UserResourceRecordVo newInstance() {
        return new UserResourceRecordVo();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the table class, which throws IllegalArgumentException for any name that is
        // not one of the seven columns.
        return UserResourceRecordVo_Table.getProperty(name);
    }
}
