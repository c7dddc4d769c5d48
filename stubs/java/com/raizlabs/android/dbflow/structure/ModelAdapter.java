// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// what a generated *_Adapter says about its model's table (its SQL, how a model binds to a statement
// and loads from a cursor, its key), and the writes the runtime makes with it: save (an update
// where the row exists, else an insert; a table's saves one at a time, so that two threads saving one
// row do not both insert it), insert, update and delete, each told to FlowContentObserver.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /** The table's name, quoted. */
    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract BaseProperty getProperty(String columnName);

    public abstract String getCreationQuery();

    /** INSERT of every column but an autoincrementing one, bound by bindToInsertStatement. */
    public abstract String getInsertStatementQuery();

    /** INSERT of every column, bound by bindToStatement. */
    public abstract String getCompiledStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    /** A new model loaded from the cursor's current row. */
    public T loadFromCursor(Cursor cursor) {
        T model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    /** The conditions that pick the model's row: its primary key. */
    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    /** The autoincrementing column's name; null when the table has none. */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    public Number getAutoIncrementingId(T model) {
        throw new IllegalStateException(getTableName() + " has no autoincrementing column");
    }

    /** Sets the id the database gave an inserted row (0 after a delete). */
    public void updateAutoIncrement(T model, Number id) {
    }

    public boolean exists(T model) {
        return exists(model, databaseDefinition.getWritableDatabase());
    }

    public synchronized void save(T model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        if (!exists(model, database) || !update(model, database)) {
            insert(model, database);
        }
    }

    public long insert(T model) {
        return insert(model, databaseDefinition.getWritableDatabase());
    }

    public boolean update(T model) {
        return update(model, databaseDefinition.getWritableDatabase());
    }

    public void delete(T model) {
        QueryBuilder query = new QueryBuilder(true).append("DELETE FROM ").append(getTableName()).append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(query);
        databaseDefinition.getWritableDatabase().execSQL(query.getQuery(), query.getArgs());
        if (getAutoIncrementingColumnName() != null) {
            updateAutoIncrement(model, 0);
        }
        notifyChanged(model, BaseModel.Action.DELETE);
    }

    private long insert(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(getInsertStatementQuery());
        long id;
        try {
            bindToInsertStatement(statement, model, 0);
            id = statement.executeInsert();
        } finally {
            statement.close();
        }
        if (getAutoIncrementingColumnName() != null) {
            updateAutoIncrement(model, id);
        }
        notifyChanged(model, BaseModel.Action.INSERT);
        return id;
    }

    private boolean update(T model, DatabaseWrapper database) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        QueryBuilder where = new QueryBuilder(true);
        getPrimaryConditionClause(model).appendConditionToQuery(where);
        boolean updated = database.getDatabase().update(getTableName(), values, where.getQuery(), where.getStringArgs()) > 0;
        if (updated) {
            notifyChanged(model, BaseModel.Action.UPDATE);
        }
        return updated;
    }

    private void notifyChanged(T model, BaseModel.Action action) {
        FlowContentObserver.notifyModelChanged(getModelClass(), action, new SQLCondition[]{getPrimaryConditionClause(model)});
    }
}
