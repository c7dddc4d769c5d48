// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// one database as a generated *_Database class describes it: its models and their adapters, its
// name, version and migrations. Its file (the name plus ".db") opens on first use, with a table
// for each model; an older file is brought up to the version by creating the tables it lacks,
// then running the migrations of each later version in order.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {

    protected final Map<Integer, List<Migration>> migrationMap = new TreeMap<>();
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    private SQLiteOpenHelper helper;
    private Context helperContext;

    public abstract Class getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    /** The open database; opened anew for the context of FlowManager's latest init. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        Context context = FlowManager.getContext();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new OpenHelper(context, isInMemory() ? null : getDatabaseName() + ".db", getDatabaseVersion());
            helperContext = context;
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String fileName, int version) {
            super(context, fileName, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<?> model : models) {
                db.execSQL(modelAdapters.get(model).getCreationQuery());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
            DatabaseWrapper database = new DatabaseWrapper(db);
            for (Map.Entry<Integer, List<Migration>> version : migrationMap.entrySet()) {
                if (version.getKey() > oldVersion && version.getKey() <= newVersion) {
                    for (Migration migration : version.getValue()) {
                        migration.onPreMigrate();
                        migration.migrate(database);
                        migration.onPostMigrate();
                    }
                }
            }
        }
    }
}
