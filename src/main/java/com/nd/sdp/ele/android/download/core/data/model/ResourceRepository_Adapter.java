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
 * The DBFlow model adapter of {@link ResourceRepository} (its table's SQL, binding and loading), as DBFlow's
 * annotation processor makes it; written here, as no processor runs in the build.
 */
public final class ResourceRepository_Adapter extends ModelAdapter<ResourceRepository> {

    public ResourceRepository_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ResourceRepository> getModelClass() {
        return ResourceRepository.class;
    }

    @Override
    public final String getTableName() {
        return "`ResourceRepository`";
    }

    @Override
    public final void updateAutoIncrement(ResourceRepository model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(ResourceRepository model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ResourceRepository_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ResourceRepository model) {
        values.put(ResourceRepository_Table.taskId.getCursorKey(), model.taskId);
        if (model.name != null) {
            values.put(ResourceRepository_Table.name.getCursorKey(), model.name);
        } else {
            values.putNull(ResourceRepository_Table.name.getCursorKey());
        }
        if (model.uri != null) {
            values.put(ResourceRepository_Table.uri.getCursorKey(), model.uri);
        } else {
            values.putNull(ResourceRepository_Table.uri.getCursorKey());
        }
        if (model.extraData != null) {
            values.put(ResourceRepository_Table.extraData.getCursorKey(), model.extraData);
        } else {
            values.putNull(ResourceRepository_Table.extraData.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, ResourceRepository model) {
        values.put(ResourceRepository_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ResourceRepository model, int start) {
        statement.bindLong(1 + start, model.taskId);
        if (model.name != null) {
            statement.bindString(2 + start, model.name);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.uri != null) {
            statement.bindString(3 + start, model.uri);
        } else {
            statement.bindNull(3 + start);
        }
        if (model.extraData != null) {
            statement.bindString(4 + start, model.extraData);
        } else {
            statement.bindNull(4 + start);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ResourceRepository model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ResourceRepository`(`taskId`,`name`,`uri`,`extraData`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ResourceRepository`(`id`,`taskId`,`name`,`uri`,`extraData`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ResourceRepository`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`taskId` INTEGER,`name` TEXT,`uri` TEXT,`extraData` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ResourceRepository model) {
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
        int indexname = cursor.getColumnIndex("name");
        if (indexname != -1 && !cursor.isNull(indexname)) {
            model.name = cursor.getString(indexname);
        } else {
            model.name = null;
        }
        int indexuri = cursor.getColumnIndex("uri");
        if (indexuri != -1 && !cursor.isNull(indexuri)) {
            model.uri = cursor.getString(indexuri);
        } else {
            model.uri = null;
        }
        int indexextraData = cursor.getColumnIndex("extraData");
        if (indexextraData != -1 && !cursor.isNull(indexextraData)) {
            model.extraData = cursor.getString(indexextraData);
        } else {
            model.extraData = null;
        }
    }

    @Override
    public final boolean exists(ResourceRepository model, DatabaseWrapper wrapper) {
        return model.id > 0 && new Select(Method.count()).from(ResourceRepository.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ResourceRepository model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(ResourceRepository_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final ResourceRepository newInstance() {
        return new ResourceRepository();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return ResourceRepository_Table.getProperty(name);
    }
}
