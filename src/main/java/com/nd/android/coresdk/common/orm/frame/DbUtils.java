package com.nd.android.coresdk.common.orm.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.SqlInfo;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.orm.frame.table.Column;
import com.nd.android.coresdk.common.orm.frame.table.Id;
import com.nd.android.coresdk.common.orm.frame.table.Table;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's ORM over one SQLite database: entities are stored one row each in their table
 * (see the annotations in {@code orm.frame.annotation}), created on the first write. Most calls
 * take an optional table name, for a class whose rows are kept in a table of another name.
 */
public final class DbUtils {
    /** Moves a database from the version stored in its file to the one the caller opens it with. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final String dbName;
    private final SQLiteDatabase database;
    private volatile boolean allowTransaction;

    private DbUtils(Context context, String dbName, int version, DbUpgradeListener listener) {
        this.dbName = dbName;
        this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != version) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(this, oldVersion, version);
            }
            database.setVersion(version);
        }
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /** The ORM over the application's database of that name, opened once and kept. */
    public static DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        synchronized (INSTANCES) {
            DbUtils db = INSTANCES.get(dbName);
            if (db == null || !db.database.isOpen()) {
                db = new DbUtils(context.getApplicationContext() == null ? context
                        : context.getApplicationContext(), dbName, version, listener);
                INSTANCES.put(dbName, db);
            }
            return db;
        }
    }

    public String getDbName() {
        return dbName;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Whether each write of several rows runs in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    // ---- tables

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableIsExist(entityType, "");
    }

    public boolean tableIsExist(Class<?> entityType, String tableName) throws DbException {
        Table table = Table.get(this, entityType, tableName);
        if (table.isCheckedDatabase()) {
            return true;
        }
        Cursor cursor = execQuery(new SqlInfo(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", table.tableName));
        try {
            boolean exists = cursor.moveToNext() && cursor.getInt(0) > 0;
            table.setCheckedDatabase(exists);
            return exists;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        createTableIfNotExist(entityType, "", true);
    }

    public void createTableIfNotExist(Class<?> entityType, String tableName) throws DbException {
        createTableIfNotExist(entityType, tableName, true);
    }

    /**
     * Creates the table with its after-creation SQL; useTransaction false: inside the caller's
     * own transaction.
     */
    public void createTableIfNotExist(Class<?> entityType, String tableName, boolean useTransaction)
            throws DbException {
        if (tableIsExist(entityType, tableName)) {
            return;
        }
        Table table = Table.get(this, entityType, tableName);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.tableName)
                .append("\" (\"").append(table.id.getColumnName()).append('"');
        sql.append(table.id.isAutoIncrement() ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                : " " + table.id.getColumnConverter().getColumnDbType() + " PRIMARY KEY");
        for (Column column : table.columnMap.values()) {
            sql.append(", \"").append(column.getColumnName()).append("\" ")
                    .append(column.getColumnConverter().getColumnDbType());
            if (column.isUnique()) {
                sql.append(" UNIQUE");
            }
            if (column.isNotNull()) {
                sql.append(" NOT NULL");
            }
            if (!TextUtils.isEmpty(column.getDefaultValue())) {
                sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(column.getDefaultValue()));
            }
        }
        sql.append(')');
        boolean transaction = useTransaction && beginTransaction();
        try {
            execNonQuery(sql.toString());
            // the statements after the creation, each on its own, %s naming the table
            for (String statement : table.execAfterTableCreated.replace("%s", table.tableName).split(";")) {
                if (!TextUtils.isEmpty(statement.trim())) {
                    execNonQuery(statement);
                }
            }
            setTransactionSuccessful(transaction);
        } finally {
            endTransaction(transaction);
        }
        table.setCheckedDatabase(true);
    }

    public void dropTable(Class<?> entityType, String tableName) throws DbException {
        Table table = Table.get(this, entityType, tableName);
        execNonQuery("DROP TABLE IF EXISTS \"" + table.tableName + '"');
        Table.remove(this, entityType, tableName);
    }

    // ---- writes

    public void save(Object entity) throws DbException {
        save(entity, "");
    }

    /** Inserts the entity; an auto-increment key gets the new row's id. */
    public void save(Object entity, String tableName) throws DbException {
        saveAll(Arrays.asList(entity), tableName);
    }

    public void saveAll(List<?> entities) throws DbException {
        saveAll(entities, "");
    }

    public void saveAll(List<?> entities, String tableName) throws DbException {
        write(entities, tableName, true, true);
    }

    /** Saves (or replaces) each entity in one transaction; the number of them that was saved. */
    public int saveAllAndReturnSuccess(List<?> entities, String tableName) throws DbException {
        if (entities == null) {
            return 0;
        }
        int saved = 0;
        boolean transaction = beginTransaction();
        try {
            for (Object entity : entities) {
                try {
                    write(Arrays.asList(entity), tableName, false, false);
                    saved++;
                } catch (DbException e) {
                    android.util.Log.w("DbUtils", "not saved: " + e.getMessage());
                }
            }
            setTransactionSuccessful(transaction);
        } finally {
            endTransaction(transaction);
        }
        return saved;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdate(entity, "");
    }

    /** Inserts the entity, or replaces the row with its key. */
    public void saveOrUpdate(Object entity, String tableName) throws DbException {
        write(Arrays.asList(entity), tableName, false, true);
    }

    /** As {@link #saveOrUpdate(Object, String)}, within whatever transaction the caller holds. */
    public void saveOrUpdateWithNoTransaction(Object entity, String tableName) throws DbException {
        write(Arrays.asList(entity), tableName, false, false);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        saveOrUpdateAll(entities, "");
    }

    public void saveOrUpdateAll(List<?> entities, String tableName) throws DbException {
        write(entities, tableName, false, true);
    }

    public void replace(Object entity) throws DbException {
        replaceAll(Arrays.asList(entity), "");
    }

    public void replace(Object entity, String tableName) throws DbException {
        replaceAll(Arrays.asList(entity), tableName);
    }

    public void replaceAll(List<?> entities) throws DbException {
        replaceAll(entities, "");
    }

    /** Inserts each entity with its key, replacing a row that has the same key or unique value. */
    public void replaceAll(List<?> entities, String tableName) throws DbException {
        write(entities, tableName, false, true);
    }

    /** Empties the entities' table and inserts them, in one transaction. */
    public void deleteAndInsert(Class<?> entityType, List<?> entities) throws DbException {
        deleteAndInsert(entityType, entities, "");
    }

    public void deleteAndInsert(Class<?> entityType, List<?> entities, String tableName) throws DbException {
        boolean transaction = beginTransaction();
        try {
            createTableIfNotExist(entityType, tableName, false);
            delete(entityType, null, tableName);
            if (entities != null && !entities.isEmpty()) {
                write(entities, tableName, false, false);
            }
            setTransactionSuccessful(transaction);
        } finally {
            endTransaction(transaction);
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        update(entity, null, updateColumnNames);
    }

    /**
     * Sets the named columns (all where none is named) of the rows matched by the where clause,
     * or of the entity's own row where it is null, to the entity's values.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = Table.get(this, entity.getClass(), "");
        if (!tableIsExist(entity.getClass(), "")) {
            return;
        }
        ContentValues values = new ContentValues();
        List<String> names = updateColumnNames == null || updateColumnNames.length == 0
                ? null : Arrays.asList(updateColumnNames);
        for (Column column : table.columnMap.values()) {
            if (names == null || names.contains(column.getColumnName())) {
                put(values, column.getColumnName(), column.getColumnValue(entity));
            }
        }
        if (values.size() == 0) {
            return;
        }
        String where;
        String[] args;
        if (whereBuilder == null) {
            where = '"' + table.id.getColumnName() + "\" = ?";
            args = new String[]{String.valueOf(table.id.getColumnValue(entity))};
        } else {
            where = whereBuilder.getWhereItemSize() > 0 ? whereBuilder.toString() : null;
            args = strings(whereBuilder.getBindArgs());
        }
        try {
            database.update('"' + table.tableName + '"', values, where, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        delete(entity, "");
    }

    /** Deletes the entity's row (matched by its key). */
    public void delete(Object entity, String tableName) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = Table.get(this, entity.getClass(), tableName);
        delete(entity.getClass(), WhereBuilder.b(table.id.getColumnName(), "=",
                table.id.getColumnValue(entity)), tableName);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        delete(entityType, whereBuilder, "");
    }

    /** Deletes the rows the where clause matches; a null clause empties the table. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder, String tableName) throws DbException {
        if (!tableIsExist(entityType, tableName)) {
            return;
        }
        Table table = Table.get(this, entityType, tableName);
        SqlInfo sql = new SqlInfo("DELETE FROM \"" + table.tableName + '"');
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql.setSql(sql.getSql() + " WHERE " + whereBuilder.toString());
            sql.addBindArgs(whereBuilder.getBindArgs());
        }
        execNonQuery(sql);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        deleteById(entityType, idValue, "");
    }

    public void deleteById(Class<?> entityType, Object idValue, String tableName) throws DbException {
        Table table = Table.get(this, entityType, tableName);
        delete(entityType, WhereBuilder.b(table.id.getColumnName(), "=", idValue), tableName);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null, "");
    }

    public void deleteAll(Class<?> entityType, String tableName) throws DbException {
        delete(entityType, null, tableName);
    }

    public void deleteAll(List<?> entities) throws DbException {
        deleteAll(entities, "");
    }

    public void deleteAll(List<?> entities, String tableName) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        boolean transaction = beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity, tableName);
            }
            setTransactionSuccessful(transaction);
        } finally {
            endTransaction(transaction);
        }
    }

    // ---- reads

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findById(entityType, idValue, "");
    }

    public <T> T findById(Class<T> entityType, Object idValue, String tableName) throws DbException {
        Table table = Table.get(this, entityType, tableName);
        return findFirst(Selector.from(entityType).where(table.id.getColumnName(), "=", idValue), tableName);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType), "");
    }

    public <T> T findFirst(Selector selector) throws DbException {
        return findFirst(selector, "");
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector, String tableName) throws DbException {
        List<T> list = findAll(selector, tableName, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType), "");
    }

    public <T> List<T> findAll(Class<T> entityType, String tableName) throws DbException {
        return findAll(Selector.from(entityType), tableName);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return findAll(selector, "");
    }

    /** The rows the selector matches (none where the table is not there yet), as entities. */
    public <T> List<T> findAll(Selector selector, String tableName) throws DbException {
        return findAll(selector, tableName, 0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> findAll(Selector selector, String tableName, int max) throws DbException {
        String name = TextUtils.isEmpty(selector.getTableName()) ? tableName : selector.getTableName();
        Class<?> entityType = selector.getEntityType();
        List<T> result = new ArrayList<>();
        if (!tableIsExist(entityType, name)) {
            return result;
        }
        Table table = Table.get(this, entityType, name);
        Cursor cursor = execQuery(selector.toSqlInfo(table.tableName));
        try {
            while (cursor.moveToNext() && (max == 0 || result.size() < max)) {
                result.add((T) toEntity(table, entityType, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private Object toEntity(Table table, Class<?> entityType, Cursor cursor) throws DbException {
        Object entity;
        try {
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException("cannot create " + entityType.getName(), e);
        }
        for (int i = 0, n = cursor.getColumnCount(); i < n; i++) {
            String columnName = cursor.getColumnName(i);
            Column column = columnName.equals(table.id.getColumnName()) ? table.id
                    : table.columnMap.get(columnName);
            if (column != null) {
                column.setValue2Entity(entity, table.tableName, cursor, i);
            }
        }
        return entity;
    }

    /** The number of rows the selector matches (0 where the table is not there yet). */
    public long count(Selector selector, String tableName) throws DbException {
        String name = TextUtils.isEmpty(selector.getTableName()) ? tableName : selector.getTableName();
        if (!tableIsExist(selector.getEntityType(), name)) {
            return 0;
        }
        SqlInfo sql = selector.toSqlInfo(Table.get(this, selector.getEntityType(), name).tableName);
        Cursor cursor = execQuery(new SqlInfo("SELECT COUNT(*) FROM (" + sql.getSql() + ")", sql.getBindArgs()));
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // ---- raw SQL

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            Object[] args = sqlInfo.getBindArgs();
            if (args.length == 0) {
                database.execSQL(sqlInfo.getSql());
            } else {
                database.execSQL(sqlInfo.getSql(), args);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrArray());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- helpers

    /** Writes the rows: insertOnly, a row whose key is taken fails; else it is replaced. */
    private void write(List<?> entities, String tableName, boolean insertOnly, boolean useTransaction) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        boolean transaction = useTransaction && (entities.size() > 1 || allowTransaction) && beginTransaction();
        try {
            for (Object entity : entities) {
                if (entity == null) {
                    continue;
                }
                createTableIfNotExist(entity.getClass(), tableName, false);
                Table table = Table.get(this, entity.getClass(), tableName);
                Id id = table.id;
                boolean newRow = id.isAutoIncrement() && id.isUnset(entity);
                ContentValues values = new ContentValues();
                if (!newRow) {
                    put(values, id.getColumnName(), id.getColumnValue(entity));
                }
                for (Column column : table.columnMap.values()) {
                    put(values, column.getColumnName(), column.getColumnValue(entity));
                }
                String table2 = '"' + table.tableName + '"';
                long rowId;
                try {
                    rowId = newRow || insertOnly
                            ? database.insertOrThrow(table2, null, values)
                            : database.insertWithOnConflict(table2, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (RuntimeException e) {
                    throw new DbException(e);
                }
                if (rowId == -1) {
                    throw new DbException("cannot write a row of " + table.tableName);
                }
                if (newRow) {
                    id.setAutoIncrementId(entity, rowId);
                }
            }
            setTransactionSuccessful(transaction);
        } finally {
            endTransaction(transaction);
        }
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static String[] strings(Object[] args) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return result;
    }

    private boolean beginTransaction() {
        if (database.inTransaction()) {
            return false;
        }
        database.beginTransaction();
        return true;
    }

    private void setTransactionSuccessful(boolean transaction) {
        if (transaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction(boolean transaction) {
        if (transaction) {
            database.endTransaction();
        }
    }
}
