/*
 * Maps UploadTask objects to and from the UploadTask table for DBFlow. Writes go through
 * bindToInsertValues for ContentValues or bindToInsertStatement for the compiled INSERT, and both
 * emit the eight columns in the order of the INSERT column list and getAllColumnProperties. Reads
 * go through loadFromCursor, which finds each column by name. One ExtendUploadConverter translates
 * the data column in both directions. Row identity comes only from mTaskId through
 * getPrimaryConditionClause, which exists() also uses.
 */
package com.nd.hy.android.cs.wrap.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.cs.wrap.model.convert.ExtendUploadConverter;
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
 * This is generated code. Please do not modify.
 *
 */
public final class UploadTask_Adapter extends ModelAdapter<UploadTask> {
    /**
     * One converter is reused for every row: getDBValue turns ExtendUploadData into stored text,
     * and getModelValue turns that text back.
     */
    private final ExtendUploadConverter typeConverterExtendUploadConverter = new ExtendUploadConverter();

    /**
     * The holder argument is not used here; only the database definition is passed to the
     * superclass.
     */
    public UploadTask_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Class<UploadTask> getModelClass() {
        return UploadTask.class;
    }

    @Override
    public final String getTableName() {
        return "`UploadTask`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return UploadTask_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UploadTask model) {
        // A null reference field gets an explicit putNull, so the column is written as SQL NULL
        // instead of being left out of the values.
        if (model.mTaskId != null) {
            values.put(UploadTask_Table.mTaskId.getCursorKey(), model.mTaskId);
        } else {
            values.putNull(UploadTask_Table.mTaskId.getCursorKey());
        }

        // The converter runs only for non-null data; if it returns null, the column is stored as
        // NULL as well.
        String refmExtendUploadData = null;
        if (model.mExtendUploadData != null) {
            refmExtendUploadData = typeConverterExtendUploadConverter.getDBValue(model.mExtendUploadData);
        }
        if (refmExtendUploadData != null) {
            values.put(UploadTask_Table.data.getCursorKey(), refmExtendUploadData);
        } else {
            values.putNull(UploadTask_Table.data.getCursorKey());
        }

        if (model.mLocalFile != null) {
            values.put(UploadTask_Table.mLocalFile.getCursorKey(), model.mLocalFile);
        } else {
            values.putNull(UploadTask_Table.mLocalFile.getCursorKey());
        }

        if (model.mSession != null) {
            values.put(UploadTask_Table.session.getCursorKey(), model.mSession);
        } else {
            values.putNull(UploadTask_Table.session.getCursorKey());
        }

        // Primitive fields are put directly, so a progress that was never set stores 0 and a state
        // that was never set stores 0 (STATE_NONE).
        values.put(UploadTask_Table.mProgress.getCursorKey(), model.mProgress);

        if (model.mDentryId != null) {
            values.put(UploadTask_Table.dentryId.getCursorKey(), model.mDentryId);
        } else {
            values.putNull(UploadTask_Table.dentryId.getCursorKey());
        }

        values.put(UploadTask_Table.mState.getCursorKey(), model.mState);

        if (model.mFailedMessage != null) {
            values.put(UploadTask_Table.failedMessage.getCursorKey(), model.mFailedMessage);
        } else {
            values.putNull(UploadTask_Table.failedMessage.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, UploadTask model) {
        // Updates reuse the insert mapping, so every column, including the key, is written.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UploadTask model,
            int start) {
        // Placeholders are 1-based and shifted by start. With start 0, mTaskId binds to 1 and
        // failedMessage binds to 8, matching the column order of the INSERT text.
        if (model.mTaskId != null) {
            statement.bindString(1 + start, model.mTaskId);
        } else {
            statement.bindNull(1 + start);
        }

        String refmExtendUploadData = null;
        if (model.mExtendUploadData != null) {
            refmExtendUploadData = typeConverterExtendUploadConverter.getDBValue(model.mExtendUploadData);
        }
        if (refmExtendUploadData != null) {
            statement.bindString(2 + start, refmExtendUploadData);
        } else {
            statement.bindNull(2 + start);
        }

        if (model.mLocalFile != null) {
            statement.bindString(3 + start, model.mLocalFile);
        } else {
            statement.bindNull(3 + start);
        }

        if (model.mSession != null) {
            statement.bindString(4 + start, model.mSession);
        } else {
            statement.bindNull(4 + start);
        }

        statement.bindLong(5 + start, model.mProgress);

        if (model.mDentryId != null) {
            statement.bindString(6 + start, model.mDentryId);
        } else {
            statement.bindNull(6 + start);
        }

        // The int state widens to long without loss when it is bound.
        statement.bindLong(7 + start, model.mState);

        if (model.mFailedMessage != null) {
            statement.bindString(8 + start, model.mFailedMessage);
        } else {
            statement.bindNull(8 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, UploadTask model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Both insert queries are the same text and list the columns in the bind order above;
        // changing this list means changing both binders and getAllColumnProperties to match.
        return "INSERT INTO `UploadTask`(`mTaskId`,`data`,`mLocalFile`,`session`,`mProgress`,`dentryId`,`mState`,`failedMessage`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `UploadTask`(`mTaskId`,`data`,`mLocalFile`,`session`,`mProgress`,`dentryId`,`mState`,`failedMessage`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Only mTaskId is constrained, as the primary key, and every other column accepts NULL;
        // with IF NOT EXISTS, a table that already exists keeps its current layout.
        return "CREATE TABLE IF NOT EXISTS `UploadTask`(`mTaskId` TEXT,`data` TEXT,`mLocalFile` TEXT,`session` TEXT,`mProgress` INTEGER,`dentryId` TEXT,`mState` INTEGER,`failedMessage` TEXT, PRIMARY KEY(`mTaskId`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, UploadTask model) {
        // getColumnIndex returns -1 when the cursor lacks a column. That case and SQL NULL both
        // reset the field, to null for references and 0 for numbers, so a reused model keeps no
        // stale values.
        int indexmTaskId = cursor.getColumnIndex("mTaskId");
        if (indexmTaskId != -1 && !cursor.isNull(indexmTaskId)) {
            model.mTaskId = cursor.getString(indexmTaskId);
        } else {
            model.mTaskId = null;
        }

        int indexdata = cursor.getColumnIndex("data");
        if (indexdata != -1 && !cursor.isNull(indexdata)) {
            // Stored text goes back through the same converter; a NULL column skips the converter
            // and leaves the field null.
            model.mExtendUploadData = typeConverterExtendUploadConverter.getModelValue(cursor.getString(indexdata));
        } else {
            model.mExtendUploadData = null;
        }

        int indexmLocalFile = cursor.getColumnIndex("mLocalFile");
        if (indexmLocalFile != -1 && !cursor.isNull(indexmLocalFile)) {
            model.mLocalFile = cursor.getString(indexmLocalFile);
        } else {
            model.mLocalFile = null;
        }

        int indexsession = cursor.getColumnIndex("session");
        if (indexsession != -1 && !cursor.isNull(indexsession)) {
            model.mSession = cursor.getString(indexsession);
        } else {
            model.mSession = null;
        }

        int indexmProgress = cursor.getColumnIndex("mProgress");
        if (indexmProgress != -1 && !cursor.isNull(indexmProgress)) {
            model.mProgress = cursor.getLong(indexmProgress);
        } else {
            model.mProgress = 0;
        }

        int indexdentryId = cursor.getColumnIndex("dentryId");
        if (indexdentryId != -1 && !cursor.isNull(indexdentryId)) {
            model.mDentryId = cursor.getString(indexdentryId);
        } else {
            model.mDentryId = null;
        }

        int indexmState = cursor.getColumnIndex("mState");
        if (indexmState != -1 && !cursor.isNull(indexmState)) {
            model.mState = cursor.getInt(indexmState);
        } else {
            model.mState = 0;
        }

        int indexfailedMessage = cursor.getColumnIndex("failedMessage");
        if (indexfailedMessage != -1 && !cursor.isNull(indexfailedMessage)) {
            model.mFailedMessage = cursor.getString(indexfailedMessage);
        } else {
            model.mFailedMessage = null;
        }
    }

    @Override
    public final boolean exists(UploadTask model, DatabaseWrapper wrapper) {
        // Counts the rows that match the primary-key clause; any count above zero means the task
        // is already stored.
        return new Select(Method.count()).from(UploadTask.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(UploadTask model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The clause compares mTaskId alone, so two tasks with the same id are treated as the same
        // row.
        clause.and(UploadTask_Table.mTaskId.eq(model.mTaskId));
        return clause;
    }

    @Override
    public final UploadTask newInstance() {
        // Uses the no-argument constructor, so a loaded model starts at STATE_NONE until
        // loadFromCursor overwrites its fields.
        return new UploadTask();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the table class, which throws IllegalArgumentException for a name it does
        // not know.
        return UploadTask_Table.getProperty(name);
    }
}
