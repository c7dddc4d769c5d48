package com.nd.android.coresdk.common.orm.frame.table;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an entity class is stored in one table of one database: the table name (the annotation's,
 * or the one a caller gives for the same class stored in several tables), the key and the columns.
 */
public class Table {
    private static final Map<String, Table> TABLES = new HashMap<>();

    public final DbUtils db;
    public final String tableName;
    public final String execAfterTableCreated;
    public final Id id;
    /** The columns other than the key, by column name, in field order. */
    public final LinkedHashMap<String, Column> columnMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, Finder> finderMap = new LinkedHashMap<>();
    private volatile boolean checkedDatabase;

    private Table(DbUtils db, Class<?> entityType, String tableName) {
        this.db = db;
        this.tableName = tableName;
        com.nd.android.coresdk.common.orm.frame.annotation.Table t =
                entityType.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Table.class);
        this.execAfterTableCreated = t == null ? "" : t.execAfterTableCreated();
        Id key = null;
        Id fallbackKey = null;
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                        || f.getAnnotation(Transient.class) != null) {
                    continue;
                }
                ColumnConverter converter = ColumnConverter.of(f.getType());
                if (converter == null) {
                    continue;
                }
                com.nd.android.coresdk.common.orm.frame.annotation.Id idAnnotation =
                        f.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Id.class);
                com.nd.android.coresdk.common.orm.frame.annotation.Column columnAnnotation =
                        f.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Column.class);
                String columnName = name(columnAnnotation == null ? "" : columnAnnotation.column(), f);
                if (idAnnotation != null) {
                    if (key == null) {
                        key = new Id(f, TextUtils.isEmpty(idAnnotation.column()) ? columnName : idAnnotation.column(), converter);
                    }
                    continue;
                }
                if (fallbackKey == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    fallbackKey = new Id(f, columnName, converter);
                    continue;
                }
                if (!columnMap.containsKey(columnName)) {
                    columnMap.put(columnName, new Column(f, columnName,
                            columnAnnotation == null ? "" : columnAnnotation.defaultValue(), converter));
                }
            }
        }
        if (key == null && fallbackKey != null) {
            key = fallbackKey;
        } else if (fallbackKey != null) {
            columnMap.put(fallbackKey.getColumnName(), new Column(fallbackKey.getColumnField(),
                    fallbackKey.getColumnName(), "", fallbackKey.getColumnConverter()));
        }
        if (key == null) {
            throw new IllegalArgumentException("the entity " + entityType.getName() + " has no id");
        }
        this.id = key;
    }

    private static String name(String given, Field f) {
        return TextUtils.isEmpty(given) ? f.getName() : given;
    }

    /** The annotated table name of an entity class, else its class name with '.' as '_'. */
    public static String getTableName(Class<?> entityType) {
        com.nd.android.coresdk.common.orm.frame.annotation.Table t =
                entityType.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Table.class);
        if (t == null || TextUtils.isEmpty(t.name())) {
            return entityType.getName().replace('.', '_');
        }
        return t.name();
    }

    private static String key(DbUtils db, Class<?> entityType, String tableName) {
        return db.getDbName() + "#" + entityType.getName() + "#" + tableName;
    }

    private static String resolve(Class<?> entityType, String tableName) {
        return TextUtils.isEmpty(tableName) ? getTableName(entityType) : tableName;
    }

    /** The table of an entity class in a database; tableName empty: the class's own table. */
    public static Table get(DbUtils db, Class<?> entityType, String tableName) {
        String name = resolve(entityType, tableName);
        String key = key(db, entityType, name);
        synchronized (TABLES) {
            Table table = TABLES.get(key);
            if (table == null) {
                table = new Table(db, entityType, name);
                TABLES.put(key, table);
            }
            return table;
        }
    }

    public static Table get(DbUtils db, Class<?> entityType) {
        return get(db, entityType, "");
    }

    /** Forgets the table (after it is dropped), so that it is created again on the next write. */
    public static void remove(DbUtils db, Class<?> entityType, String tableName) {
        synchronized (TABLES) {
            TABLES.remove(key(db, entityType, resolve(entityType, tableName)));
        }
    }

    /** Forgets every table of a database. */
    public static void remove(DbUtils db) {
        String prefix = db.getDbName() + "#";
        synchronized (TABLES) {
            TABLES.keySet().removeIf(k -> k.startsWith(prefix));
        }
    }

    public boolean isCheckedDatabase() {
        return checkedDatabase;
    }

    public void setCheckedDatabase(boolean checkedDatabase) {
        this.checkedDatabase = checkedDatabase;
    }
}
