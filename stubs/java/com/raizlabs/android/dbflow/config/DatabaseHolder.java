// Part of the stand-in for DBFlow 3's runtime (com.raizlabs.android.dbflow), which no registry serves:
// a module's databases, found by model class, by database class and by name, and the type converters
// its adapters use. The generated *GeneratedDatabaseHolder classes fill one; FlowManager joins them.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();
    final Map<String, DatabaseDefinition> databaseForName = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        databaseForClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
        databaseForName.put(databaseDefinition.getDatabaseName(), databaseDefinition);
    }

    void add(DatabaseHolder holder) {
        typeConverters.putAll(holder.typeConverters);
        databaseForTable.putAll(holder.databaseForTable);
        databaseForClass.putAll(holder.databaseForClass);
        databaseForName.putAll(holder.databaseForName);
    }
}
