// Stand-in for DbflowBrite, a reactive layer over DBFlow that no registry serves. Only the members
// the code calls: a query over one table of a DBFlow database (Query.from(database, table, model)
// .sql(select)) emits its result when subscribed to, and again after each write to that table of a
// model class that DbflowBrite has queried or written (its own save, delete and deleteAll, and the
// models' own writes, as the runtime's FlowContentObserver hears them), without end. The writes go
// through the model's adapter (com.raizlabs.android.dbflow, stubs/java).
package com.velsavan.android.brite.dbflow;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class DbflowBrite {

    /** The tables written to, as "database/table". */
    private static final Subject<String, String> TRIGGERS = new SerializedSubject<>(PublishSubject.<String>create());
    private static final FlowContentObserver WRITES = new FlowContentObserver();

    static {
        WRITES.addModelChangeListener(new FlowContentObserver.OnModelStateChangedListener() {
            @Override
            public void onModelStateChanged(Class<? extends Model> table, BaseModel.Action action, SQLCondition[] primaryKeyValues) {
                String name = FlowManager.getModelAdapter(table).getTableName();
                TRIGGERS.onNext(FlowManager.getDatabaseForTable(table).getDatabaseName() + "/" + name.replace("`", ""));
            }
        });
    }

    public DbflowBrite() {
    }

    @SafeVarargs
    public static <T> void save(T model, T... models) {
        List<T> all = new ArrayList<>();
        all.add(model);
        all.addAll(Arrays.asList(models));
        save(modelClass(model), all);
    }

    public static <T> void save(Class<T> table, List<T> models) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(watch(table));
        for (T model : models) {
            adapter.save(model);
        }
    }

    public static <T> void delete(T model) {
        FlowManager.getModelAdapter(watch(modelClass(model))).delete(model);
    }

    public static <T> void deleteAll(Class<T> table) {
        new Delete().from(watch(table)).execute();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> modelClass(T model) {
        return (Class<T>) model.getClass();
    }

    private static <T> Class<T> watch(Class<T> table) {
        WRITES.registerForContentChanges(FlowManager.getContext(), table);
        return table;
    }

    public static final class Query<T> {

        private final String key;
        private final String database;
        private final Class<T> modelClass;
        private String sql;

        private Query(String database, String table, Class<T> modelClass) {
            this.key = database + "/" + table;
            this.database = database;
            this.modelClass = modelClass;
        }

        public static <T> Query<T> from(String database, String table, Class<T> modelClass) {
            return new Query<>(database, table, watch(modelClass));
        }

        public Query<T> sql(String sql) {
            this.sql = sql;
            return this;
        }

        /** The query's models, now and after each write to its table. */
        public Observable<List<T>> queryModels() {
            return TRIGGERS.filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String written) {
                    return key.equals(written);
                }
            }).startWith(key).map(new Func1<String, List<T>>() {
                @Override
                public List<T> call(String written) {
                    return run();
                }
            });
        }

        /** The query's first model (null when there is none), now and after each write to its table. */
        public Observable<T> querySingle() {
            return queryModels().map(new Func1<List<T>, T>() {
                @Override
                public T call(List<T> models) {
                    return models.isEmpty() ? null : models.get(0);
                }
            });
        }

        private List<T> run() {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(modelClass);
            List<T> models = new ArrayList<>();
            Cursor cursor = FlowManager.getDatabase(database).getWritableDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    models.add(adapter.loadFromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
            return models;
        }
    }
}
