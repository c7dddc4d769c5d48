// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// the databases of every module that init and initModule loaded (a module's holder loads once), and
// the way to each: by database class or name, and by model class to its database and adapter.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;
import java.util.Set;

public final class FlowManager {

    /** The holder the app module's own databases generate into, loaded by init when present. */
    private static final String DEFAULT_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static final DatabaseHolder DATABASES = new DatabaseHolder() {
    };
    private static final Set<String> LOADED = new HashSet<>();
    private static Context context;

    private FlowManager() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void init(FlowConfig config) {
        context = config.getContext().getApplicationContext() != null
                ? config.getContext().getApplicationContext() : config.getContext();
        try {
            initModule((Class<? extends DatabaseHolder>) Class.forName(DEFAULT_HOLDER));
        } catch (ClassNotFoundException e) {
            // the app module declares no database of its own
        }
        for (Class<? extends DatabaseHolder> holder : config.getDatabaseHolders()) {
            initModule(holder);
        }
    }

    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        if (LOADED.add(holderClass.getName())) {
            try {
                DATABASES.add(holderClass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                LOADED.remove(holderClass.getName());
                throw new IllegalStateException("Cannot load database holder " + holderClass.getName(), e);
            }
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init() has not been called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return found(DATABASES.databaseForClass.get(databaseClass), databaseClass.getName());
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        return found(DATABASES.databaseForName.get(databaseName), databaseName);
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return found(DATABASES.databaseForTable.get(table), "the table of " + table.getName());
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** The converter the loaded holders registered for the class; null when none did. */
    public static synchronized TypeConverter getTypeConverterForClass(Class<?> type) {
        return DATABASES.typeConverters.get(type);
    }

    private static DatabaseDefinition found(DatabaseDefinition database, String what) {
        if (database == null) {
            throw new IllegalArgumentException("No database is loaded for " + what
                    + ": has FlowManager.init() or initModule() loaded its holder?");
        }
        return database;
    }
}
