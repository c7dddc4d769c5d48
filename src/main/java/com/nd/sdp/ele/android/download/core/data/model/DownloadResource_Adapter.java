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
 * The DBFlow model adapter of {@link DownloadResource} (its table's SQL, binding and loading), as DBFlow's
 * annotation processor makes it; written here, as no processor runs in the build.
 */
public final class DownloadResource_Adapter extends ModelAdapter<DownloadResource> {

    public DownloadResource_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DownloadResource> getModelClass() {
        return DownloadResource.class;
    }

    @Override
    public final String getTableName() {
        return "`DownloadResource`";
    }

    @Override
    public final void updateAutoIncrement(DownloadResource model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DownloadResource model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DownloadResource_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownloadResource model) {
        values.put(DownloadResource_Table.taskId.getCursorKey(), model.taskId);
        if (model.uri != null) {
            values.put(DownloadResource_Table.uri.getCursorKey(), model.uri);
        } else {
            values.putNull(DownloadResource_Table.uri.getCursorKey());
        }
        if (model.title != null) {
            values.put(DownloadResource_Table.title.getCursorKey(), model.title);
        } else {
            values.putNull(DownloadResource_Table.title.getCursorKey());
        }
        if (model.localPath != null) {
            values.put(DownloadResource_Table.localPath.getCursorKey(), model.localPath);
        } else {
            values.putNull(DownloadResource_Table.localPath.getCursorKey());
        }
        values.put(DownloadResource_Table.fileSize.getCursorKey(), model.fileSize);
        values.put(DownloadResource_Table.downloadSize.getCursorKey(), model.downloadSize);
        if (model.status != null) {
            values.put(DownloadResource_Table.status.getCursorKey(), model.status.name());
        } else {
            values.putNull(DownloadResource_Table.status.getCursorKey());
        }
        if (model.extraData != null) {
            values.put(DownloadResource_Table.extraData.getCursorKey(), model.extraData);
        } else {
            values.putNull(DownloadResource_Table.extraData.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadResource model) {
        values.put(DownloadResource_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadResource model, int start) {
        statement.bindLong(1 + start, model.taskId);
        if (model.uri != null) {
            statement.bindString(2 + start, model.uri);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.title != null) {
            statement.bindString(3 + start, model.title);
        } else {
            statement.bindNull(3 + start);
        }
        if (model.localPath != null) {
            statement.bindString(4 + start, model.localPath);
        } else {
            statement.bindNull(4 + start);
        }
        statement.bindLong(5 + start, model.fileSize);
        statement.bindLong(6 + start, model.downloadSize);
        if (model.status != null) {
            statement.bindString(7 + start, model.status.name());
        } else {
            statement.bindNull(7 + start);
        }
        if (model.extraData != null) {
            statement.bindString(8 + start, model.extraData);
        } else {
            statement.bindNull(8 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownloadResource model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownloadResource`(`taskId`,`uri`,`title`,`localPath`,`fileSize`,`downloadSize`,`status`,`extraData`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadResource`(`id`,`taskId`,`uri`,`title`,`localPath`,`fileSize`,`downloadSize`,`status`,`extraData`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `DownloadResource`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`taskId` INTEGER,`uri` TEXT,`title` TEXT,`localPath` TEXT,`fileSize` INTEGER,`downloadSize` INTEGER,`status` TEXT,`extraData` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadResource model) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = 0;
        }
        int indextaskId = cursor.getColumnIndex("taskId");
        if (indextaskId != -1 && !cursor.isNull(indextaskId)) {
            model.taskId = cursor.getLong(indextaskId);
        } else {
            model.taskId = 0;
        }
        int indexuri = cursor.getColumnIndex("uri");
        if (indexuri != -1 && !cursor.isNull(indexuri)) {
            model.uri = cursor.getString(indexuri);
        } else {
            model.uri = null;
        }
        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.title = cursor.getString(indextitle);
        } else {
            model.title = null;
        }
        int indexlocalPath = cursor.getColumnIndex("localPath");
        if (indexlocalPath != -1 && !cursor.isNull(indexlocalPath)) {
            model.localPath = cursor.getString(indexlocalPath);
        } else {
            model.localPath = null;
        }
        int indexfileSize = cursor.getColumnIndex("fileSize");
        if (indexfileSize != -1 && !cursor.isNull(indexfileSize)) {
            model.fileSize = cursor.getLong(indexfileSize);
        } else {
            model.fileSize = 0;
        }
        int indexdownloadSize = cursor.getColumnIndex("downloadSize");
        if (indexdownloadSize != -1 && !cursor.isNull(indexdownloadSize)) {
            model.downloadSize = cursor.getLong(indexdownloadSize);
        } else {
            model.downloadSize = 0;
        }
        int indexstatus = cursor.getColumnIndex("status");
        if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
            model.status = DownloadStatus.of(cursor.getString(indexstatus));
        } else {
            model.status = DownloadStatus.of(null);
        }
        int indexextraData = cursor.getColumnIndex("extraData");
        if (indexextraData != -1 && !cursor.isNull(indexextraData)) {
            model.extraData = cursor.getString(indexextraData);
        } else {
            model.extraData = null;
        }
    }

    @Override
    public final boolean exists(DownloadResource model, DatabaseWrapper wrapper) {
        return model.id > 0 && new Select(Method.count()).from(DownloadResource.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DownloadResource model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DownloadResource_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final DownloadResource newInstance() {
        return new DownloadResource();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return DownloadResource_Table.getProperty(name);
    }
}
