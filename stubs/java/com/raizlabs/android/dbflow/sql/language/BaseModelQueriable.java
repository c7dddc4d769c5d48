// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// a SELECT or DELETE over one model's table, run on that table's database with its values bound as
// parameters; rows come back as models through the table's generated adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> {

    private final Class<T> table;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    Class<T> getTable() {
        return table;
    }

    abstract void appendTo(QueryBuilder queryBuilder);

    abstract boolean isSelect();

    /** The statement's text, values written in as SQL literals. */
    public String getQuery() {
        QueryBuilder queryBuilder = new QueryBuilder(false);
        appendTo(queryBuilder);
        return queryBuilder.getQuery();
    }

    @Override
    public String toString() {
        return getQuery();
    }

    /** Runs a select and returns its cursor; runs any other statement and returns null. */
    public Cursor query() {
        return query(FlowManager.getWritableDatabaseForTable(table), "");
    }

    public void execute() {
        Cursor cursor = query();
        if (cursor != null) {
            cursor.close();
        }
    }

    public List<T> queryList() {
        return load(query(), Integer.MAX_VALUE);
    }

    /** The first row as a model, or null when there is none. */
    public T querySingle() {
        List<T> models = load(query(FlowManager.getWritableDatabaseForTable(table), " LIMIT 1"), 1);
        return models.isEmpty() ? null : models.get(0);
    }

    /** The first column of the first row, as a select of COUNT(*) gives it. */
    public long count(DatabaseWrapper database) {
        Cursor cursor = query(database, "");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(DatabaseWrapper database, String suffix) {
        QueryBuilder queryBuilder = new QueryBuilder(true);
        appendTo(queryBuilder);
        queryBuilder.append(suffix);
        if (isSelect()) {
            return database.rawQuery(queryBuilder.getQuery(), queryBuilder.getStringArgs());
        }
        database.execSQL(queryBuilder.getQuery(), queryBuilder.getArgs());
        FlowContentObserver.notifyModelChanged(table, BaseModel.Action.DELETE, new SQLCondition[0]);
        return null;
    }

    private List<T> load(Cursor cursor, int limit) {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        try {
            while (models.size() < limit && cursor.moveToNext()) {
                models.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
