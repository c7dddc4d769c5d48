/*
 * Gives a subclass typed CRUD access to one ORMLite table, with the table's entity class resolved
 * reflectively from the subclass. Both constructors obtain an OrmDatabaseHelper from OrmHandler:
 * one for an explicit path after initializing it, the other the default one. Each then registers
 * the entity class to get the RuntimeExceptionDao that every method uses. The single-record and
 * query methods catch RuntimeException, log it, and report failure as false, 0 or null, which they
 * also return when no handler was obtained. The batch inserts instead run on one thread connection
 * with savepoints and let SQLException escape to the caller.
 */
package com.nd.smartcan.frame.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.DatabaseConnection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.orm.outInterface.ICustomObject;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 基于ORM
 * 
 * T 代表具体的ORM类型 ID 如果要实现检索必须增有一个唯一ID字段,用于检索
 * 如果本类不能满足需求,可直接使用OrmDatabaseHelper 或直接使用内部的RuntimeExceptionDao<T,
 * ID> dbTableHandler;
 * 
 */
public abstract class OrmDao<T, ID> {

    private static final String TAG = "OrmDao";
    /**
     * 数据库句柄操作类
     */
    private RuntimeExceptionDao<T, ID> dbTableHandler;
    private static final int DEFAULT_COMMIT_LINES = 1000;// 每1000行提交1次

    /**
     * 构造DB 操作类
     * 
     * @param context
     *            上下文,可以为空
     * @param path
     *            数据库存储路径,context 为空时不能为空或空串
     */
    public OrmDao(Context context, String path) {
        // Requires either a context or a path with visible characters; a null context together
        // with a null or whitespace-only path is rejected.
        if (context == null && (path == null || path.trim().length() == 0)) {
            throw new IllegalStateException("path必须不为null,不为空串,并且context不能为空");
        }
        Class<T> entityClass = getEntityClass(0);
        OrmHandler.initialize(context, path);
        // The helper is looked up by the same path given to initialize. A null result leaves
        // dbTableHandler null, and every guarded method then returns its failure value instead of
        // throwing.
        OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper(path);
        if (dbHelper != null) {
            this.dbTableHandler = dbHelper.registerOrmClass(entityClass);
        } else {
            Logger.e(TAG, "获取数据库句柄为null，可能是没有发现相应的注解类");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 创建一个IDao的实现类
     */
    public OrmDao() {
        Class<T> entityClass = getEntityClass(0);
        // This constructor does not call OrmHandler.initialize itself; it uses whatever default
        // helper OrmHandler returns.
        OrmDatabaseHelper dbHelper = OrmHandler.getOrmDatabaseHelper();
        if (dbHelper != null) {
            this.dbTableHandler = dbHelper.registerOrmClass(entityClass);
        } else {
            Logger.e(TAG, "获取数据库句柄为null，可能是没有发现相应的注解类");
        }
    }

    /***
     * 增
     */
    public boolean insert(T wantAddBean) {
        // The IllegalArgumentException thrown for a null bean is caught by this same block, so
        // callers see only false, not the exception. The other guarded methods follow the same
        // pattern with 0 or null.
        try {
            if (wantAddBean == null) {
                throw new IllegalArgumentException("OrmDao insert 的参数是null");
            }
            if (dbTableHandler != null) {
                int ret = dbTableHandler.create(wantAddBean);
                // create reports the number of rows inserted, so success means exactly one row.
                return ret == 1;
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 删
     */
    public boolean delete(ID id) {
        try {
            if (id == null) {
                throw new IllegalArgumentException("OrmDao delete 的参数是null");
            }
            if (dbTableHandler != null) {
                int ret = dbTableHandler.deleteById(id);
                // deleteById removes zero rows when the id is absent, which reads as false.
                return ret > 0;
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return false;
    }
    
    /**
     * 删除多条
     * 
     * @param ids
     *            ID 列表
     * @return 是否成功
     */
    public boolean deletes(List<ID> ids) {
        try {
            if (ids == null) {
                throw new IllegalArgumentException("OrmDao delete 的参数是null");
            }
            if (dbTableHandler != null) {
                int ret = dbTableHandler.deleteIds(ids);
                // All ids must have matched. Deleting [1, 2, 3] where 3 does not exist removes two
                // rows, 2 != 3, and returns false even though rows were removed; a duplicated id
                // such as [1, 1] also yields false.
                return ret == ids.size();
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 修改
     */
    public int update(T wantModefyBean) {
        try {
            if (wantModefyBean == null) {
                throw new IllegalArgumentException("OrmDao wantModefyBean 的参数是null");
            }
            if (dbTableHandler != null) {
                // Returns the updated row count, 0 when the bean's id matches no row.
                return dbTableHandler.update(wantModefyBean);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 用于修改
     * 
     * @param statement
     *            如 update order set key='aa' where id = ?
     * @param arguments
     *            如 1
     * @return 成功的对象
     */
    public int update(String statement, String... arguments) {
        try {
            // Lower-casing with Locale.ENGLISH keeps the prefix test independent of the device
            // locale, so "UPDATE order ..." passes everywhere.
            if (TextUtils.isEmpty(statement)
                    || !statement.trim().toLowerCase(Locale.ENGLISH).startsWith("update")) {
                throw new IllegalArgumentException(
                        "OrmDao update(String statement, String... arguments) statement 的参数是空，或者不是以update 开始");
            }
            if (dbTableHandler != null) {
                return dbTableHandler.updateRaw(statement, arguments);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 查询
     * 
     * @param fieldName
     *            字段名称 如 key
     * @param value
     * @return 查询到的对象
     */
    public List<T> query(String fieldName, Object value) {
        try {
            if (fieldName == null) {
                throw new IllegalArgumentException(
                        "OrmDao query(String fieldName, Object value) 的参数是null");
            }
            if (dbTableHandler != null) {
                // Returns null, not an empty list, on any failure, so callers must tell null apart
                // from no matches.
                return dbTableHandler.queryForEq(fieldName, value);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 通过主键查询
     * 
     * @param id
     * @return
     */
    public T queryForId(ID id) {
        try {
            if (id == null) {
                throw new IllegalArgumentException("OrmDao queryForId(ID id) 的参数是null");
            }
            if (dbTableHandler != null) {
                return this.dbTableHandler.queryForId(id);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * HashMap 中 key 为数据库字段,value 为字段值 如 key = value and id = value2
     * 
     */
    public List<T> query(Map<String, Object> fieldValues) {
        try {
            if (fieldValues == null) {
                throw new IllegalArgumentException(
                        "OrmDao query(String fieldName, Object value) 的参数是null");
            }
            if (dbTableHandler != null) {
                // Each map entry becomes an equality condition joined with AND, as in the
                // javadoc's key = value and id = value2.
                return dbTableHandler.queryForFieldValues(fieldValues);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 查询所有记录
     * 
     * @return
     */
    public List<T> queryForAll() {
        try {
            if (dbTableHandler != null) {
                return this.dbTableHandler.queryForAll();
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 条件查询
     * 
     * @param querySql
     *            如 select * from tableName where id=?
     * @param arguments
     *            如 id = 2
     * @return 查询结果
     */
    public List<T> query(String querySql, String... arguments) {
        try {
            // The prefix must be exactly "select * from" after trimming and lower-casing, because
            // rows are mapped with the entity's own raw row mapper. "select id from t", or "select
            // * from t" with two spaces, is rejected and yields null.
            if (TextUtils.isEmpty(querySql)
                    || !querySql.trim().toLowerCase(Locale.ENGLISH).startsWith("select * from")) {
                throw new IllegalArgumentException(
                        "OrmDao query(String query, String... arguments) 中 querySql 必须以 select * from  开始 ");
            }
            if (dbTableHandler != null) {
                GenericRawResults<T> resultData = this.dbTableHandler.queryRaw(querySql,
                        this.dbTableHandler.getRawRowMapper(), arguments);
                if (resultData != null) {
                    try {
                        List<T> results = null;
                        // getResults reads every row into a list before the finally block closes
                        // the raw results, so the returned list stays usable after close; on
                        // SQLException the method falls through to null.
                        results = resultData.getResults();
                        return results;
                    } catch (SQLException e) {
                        Logger.w(TAG, "query:" + e.getMessage());
                    } finally {
                        try {
                            resultData.close();
                        } catch (SQLException e) {
                            Logger.w(TAG, "query:" + e.getMessage());
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 使用自定义对象转换查询结果
     * 
     * @param querySql
     *            查询语句
     * @param customObject
     *            自定义实现对象
     * @param arguments
     *            查询参数
     * @return 查询结果
     */
    public List<Object> query(String querySql, ICustomObject customObject, String... arguments) {
        try {
            // Only a "select" prefix is required here because customObject, not the entity mapper,
            // turns each row into an object.
            if (customObject == null || TextUtils.isEmpty(querySql)
                    || !querySql.trim().toLowerCase(Locale.ENGLISH).startsWith("select")) {
                throw new IllegalArgumentException(
                        "OrmDao query(String querySql, ICustomObject customObject, String... arguments) 中，"
                                + " querySql和customObject不能为空 "
                                + "querySql 必须以 select  开始 ");
            }
            if (dbTableHandler != null) {
                GenericRawResults<Object> resultData = this.dbTableHandler.queryRaw(querySql,
                        customObject, arguments);
                if (resultData != null) {
                    try {
                        List<Object> results = null;
                        results = resultData.getResults();
                        return results;
                    } catch (SQLException e) {
                        Logger.w(TAG, "query:" + e.getMessage());
                    } finally {
                        try {
                            resultData.close();
                        } catch (SQLException e) {
                            Logger.w(TAG, "query:" + e.getMessage());
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }
    
    /**
     * 执行原生态SQL
     *
     * @param statement
     *            The SQL statement that will be passed into SQLite.
     * @param arguments
     *            The arguments that will be passed into SQLite.
     */
    public int executeRaw(String statement, String... arguments) {
        // Unlike the methods above, nothing is caught here: failures from executeRaw reach the
        // caller.
        return this.dbTableHandler.executeRaw(statement, arguments);
    }

    /**
     * 获取泛型类
     * 
     * @param index
     *            当前类的继承关系中以当前类起数的 泛型ID
     */
    @SuppressWarnings("unchecked")
    private Class<T> getEntityClass(int index) {
        return ReflectHelper.getSuperClassGenericType(getClass(), index);
    }

    /**
     * 批量插入
     * 
     * @param wantAddBeans
     *            待插入的数据
     * @param dao
     *            Dao 具体操作类
     * @param isUpdateForExists
     *            如果数据库中存在对记录,是否更新.
     * @param maxCommitLines
     *            每批量执行行数
     * @throws SQLException
     */
    protected void insert(List<T> wantAddBeans, RuntimeExceptionDao<T, ID> dao,
            boolean isUpdateForExists, int maxCommitLines) throws java.sql.SQLException {
        Logger.d(TAG, "starting batch run using transactions directly");
        long before = System.currentTimeMillis();
        // All rows go over one connection reserved for this thread, and the finally block always
        // hands it back through endThreadConnection, even when a row fails.
        DatabaseConnection conn = dao.startThreadConnection();
        Savepoint savePoint = null;
        try {
            // Each savepoint marks the start of the batch that the next commit makes permanent.
            savePoint = conn.setSavePoint(null);
            for (int i = 0; i < wantAddBeans.size(); i++) {
                T foo = wantAddBeans.get(i);
                // createOrUpdate overwrites a row with the same id, while createIfNotExists leaves
                // an existing row untouched.
                if (isUpdateForExists) {
                    dao.createOrUpdate(foo);
                } else {
                    dao.createIfNotExists(foo);
                }
                // commit it when we reach our max lines per commit
                if (i % maxCommitLines == 0) {
                    conn.commit(savePoint);
                    savePoint = conn.setSavePoint(null);
                }
            }
            // commit the remaining rows
            conn.commit(savePoint);
            // Clearing the savepoint marks success. Only when an exception leaves it set does the
            // finally block roll back, discarding the uncommitted batch while batches already
            // committed stay.
            savePoint = null;
        } finally {
            try {
                if (savePoint != null) {
                    conn.rollback(savePoint);
                }
            } catch (Exception e) {
                Logger.w(TAG, "insert:" + e.getMessage());
            } finally {
                dao.endThreadConnection(conn);
            }
        }
        long after = System.currentTimeMillis();
        long noBatchTimeMs = (after - before);
        Logger.d(TAG, "bulk transaction run finished after " + noBatchTimeMs + "ms");
    }

    /**
     * 批量插入数据
     * 
     * @param wantAddBeans
     *            待插入数据
     * @param isUpdateForExists
     *            如果数据库中存在对记录,是否更新.
     * @param maxCommitLines
     *            每批量执行行数
     * @throws SQLException
     */
    public void insert(List<T> wantAddBeans, boolean isUpdateForExists,
            int maxCommitLines) throws SQLException {
        // Uses this instance's handler with the caller's batch size.
        insert(wantAddBeans, this.dbTableHandler, isUpdateForExists,
                maxCommitLines);
    }

    /**
     * 批量插入数据
     * 
     * @param wantAddBeans
     *            待插入数据
     * @param isUpdateForExists
     *            如果数据库中存在对记录,是否更新.
     * @throws SQLException
     */
    public void insert(List<T> wantAddBeans, boolean isUpdateForExists) throws SQLException {
        // Commits in batches of DEFAULT_COMMIT_LINES.
        insert(wantAddBeans, isUpdateForExists, DEFAULT_COMMIT_LINES);
    }
}
