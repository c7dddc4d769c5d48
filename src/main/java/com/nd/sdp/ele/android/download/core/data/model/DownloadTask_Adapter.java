package com.nd.sdp.ele.android.download.core.data.model;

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
 * The DBFlow model adapter of {@link DownloadTask} (its table's SQL, binding and loading), as DBFlow's
 * annotation processor makes it; written here, as no processor runs in the build.
 */
public final class DownloadTask_Adapter extends ModelAdapter<DownloadTask> {

    public DownloadTask_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DownloadTask> getModelClass() {
        return DownloadTask.class;
    }

    @Override
    public final String getTableName() {
        return "`DownloadTask`";
    }

    @Override
    public final void updateAutoIncrement(DownloadTask model, Number id) {
        model.taskId = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DownloadTask model) {
        return model.taskId;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "taskId";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DownloadTask_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownloadTask model) {
        if (model.title != null) {
            values.put(DownloadTask_Table.title.getCursorKey(), model.title);
        } else {
            values.putNull(DownloadTask_Table.title.getCursorKey());
        }
        if (model.description != null) {
            values.put(DownloadTask_Table.description.getCursorKey(), model.description);
        } else {
            values.putNull(DownloadTask_Table.description.getCursorKey());
        }
        if (model.extraData != null) {
            values.put(DownloadTask_Table.extraData.getCursorKey(), model.extraData);
        } else {
            values.putNull(DownloadTask_Table.extraData.getCursorKey());
        }
        if (model.status != null) {
            values.put(DownloadTask_Table.status.getCursorKey(), model.status.name());
        } else {
            values.putNull(DownloadTask_Table.status.getCursorKey());
        }
        values.put(DownloadTask_Table.progress.getCursorKey(), model.progress);
        values.put(DownloadTask_Table.fileSize.getCursorKey(), model.fileSize);
        if (model.error != null) {
            values.put(DownloadTask_Table.error.getCursorKey(), model.error);
        } else {
            values.putNull(DownloadTask_Table.error.getCursorKey());
        }
        values.put(DownloadTask_Table.createTime.getCursorKey(), model.createTime);
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadTask model) {
        values.put(DownloadTask_Table.taskId.getCursorKey(), model.taskId);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadTask model, int start) {
        if (model.title != null) {
            statement.bindString(1 + start, model.title);
        } else {
            statement.bindNull(1 + start);
        }
        if (model.description != null) {
            statement.bindString(2 + start, model.description);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.extraData != null) {
            statement.bindString(3 + start, model.extraData);
        } else {
            statement.bindNull(3 + start);
        }
        if (model.status != null) {
            statement.bindString(4 + start, model.status.name());
        } else {
            statement.bindNull(4 + start);
        }
        statement.bindLong(5 + start, model.progress);
        statement.bindLong(6 + start, model.fileSize);
        if (model.error != null) {
            statement.bindString(7 + start, model.error);
        } else {
            statement.bindNull(7 + start);
        }
        statement.bindLong(8 + start, model.createTime);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownloadTask model) {
        statement.bindLong(1, model.taskId);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownloadTask`(`title`,`description`,`extraData`,`status`,`progress`,`fileSize`,`error`,`createTime`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadTask`(`taskId`,`title`,`description`,`extraData`,`status`,`progress`,`fileSize`,`error`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DownloadTask`(`taskId` INTEGER PRIMARY KEY AUTOINCREMENT,`title` TEXT,`description` TEXT,`extraData` TEXT,`status` TEXT,`progress` INTEGER,`fileSize` INTEGER,`error` TEXT,`createTime` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadTask model) {
        int indextaskId = cursor.getColumnIndex("taskId");
        if (indextaskId != -1 && !cursor.isNull(indextaskId)) {
            model.taskId = cursor.getLong(indextaskId);
        } else {
            model.taskId = 0;
        }
        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.title = cursor.getString(indextitle);
        } else {
            model.title = null;
        }
        int indexdescription = cursor.getColumnIndex("description");
        if (indexdescription != -1 && !cursor.isNull(indexdescription)) {
            model.description = cursor.getString(indexdescription);
        } else {
            model.description = null;
        }
        int indexextraData = cursor.getColumnIndex("extraData");
        if (indexextraData != -1 && !cursor.isNull(indexextraData)) {
            model.extraData = cursor.getString(indexextraData);
        } else {
            model.extraData = null;
        }
        int indexstatus = cursor.getColumnIndex("status");
        if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
            model.status = DownloadStatus.of(cursor.getString(indexstatus));
        } else {
            model.status = DownloadStatus.of(null);
        }
        int indexprogress = cursor.getColumnIndex("progress");
        if (indexprogress != -1 && !cursor.isNull(indexprogress)) {
            model.progress = cursor.getInt(indexprogress);
        } else {
            model.progress = 0;
        }
        int indexfileSize = cursor.getColumnIndex("fileSize");
        if (indexfileSize != -1 && !cursor.isNull(indexfileSize)) {
            model.fileSize = cursor.getLong(indexfileSize);
        } else {
            model.fileSize = 0;
        }
        int indexerror = cursor.getColumnIndex("error");
        if (indexerror != -1 && !cursor.isNull(indexerror)) {
            model.error = cursor.getString(indexerror);
        } else {
            model.error = null;
        }
        int indexcreateTime = cursor.getColumnIndex("createTime");
        if (indexcreateTime != -1 && !cursor.isNull(indexcreateTime)) {
            model.createTime = cursor.getLong(indexcreateTime);
        } else {
            model.createTime = 0;
        }
    }

    @Override
    public final boolean exists(DownloadTask model, DatabaseWrapper wrapper) {
        return model.taskId > 0 && new Select(Method.count()).from(DownloadTask.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DownloadTask model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DownloadTask_Table.taskId.eq(model.taskId));
        return clause;
    }

    @Override
    public final DownloadTask newInstance() {
        return new DownloadTask();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return DownloadTask_Table.getProperty(name);
    }
}
