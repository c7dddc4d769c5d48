/*
 * Generic base for table-specific data access. A subclass fixes the entity type T and may set
 * mTableName, and every operation passes that name to the shared DbUtils. saveOrUpdate, delete,
 * deleteAll and deleteByBuilder wrap their write in an Rx Observable and queue it on the SDK
 * database executor, so they return before the write happens. Reads,
 * saveOrUpdateWithoutTransaction, dropTable and execNonQuery run synchronously on the calling
 * thread. Every public operation catches DbException and only prints it, so callers get empty
 * lists, null or false and never an exception.
 */
package com.nd.android.coresdk.common.orm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.SDKThreadsPool;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.orm.frame.table.Table;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 通用的数据库操作。
 * 异步的写操作统一在 SDKThreadsPool.getDbExecutor() 线程中执行。
 * 
 * @param <T> 存放在某数据库中的对象
 */
public class CommonIMDbOperator<T> {

    /**
     * orm中选择对应表的唯一值
     */
    protected String mTableName = "";
    /**
     * orm的公共库
     */
    protected DbUtils mDbUtils;
    /**
     * orm的泛型
     */
    private final Class<T> entityClass;

    /**
     * 直接使用公用的方法即可。如需改表，需要独立的数据库，干源码修改。
     */
    protected CommonIMDbOperator(){
        // The constructor is protected, so instances come only from subclasses.
        // ReflectUtils.getTypicalClass resolves entityClass from the runtime subclass. findAll,
        // deleteByBuilder and dropTable use entityClass when they have no entity instance to work
        // from.
        mDbUtils = IMDbUtils.createDefaultIM();
        entityClass = ReflectUtils.getTypicalClass(getClass());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    // ------------------ public method ------------------//

    /**
     * 新增 或 更新 数据库对象
     * 
     * @param entity 数据库对象
     */
    public void saveOrUpdate(final T entity) {
        // A null entity is ignored and no work is queued.
        if(entity != null)
        {
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    // Because of the subscribeOn below, this runs on a database executor thread. A
                    // failed write is printed and the stream still completes, so the caller is
                    // never told that it failed.
                    try {
                        mDbUtils.saveOrUpdate(entity, mTableName);
                    } catch (DbException e) {
                        logException(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
        }
    }

    /**
     * 新增 或 更新 数据库对象 <br>
     * 1.功能和saveOrUpdate一致。 <br>
     * 2.差异之处是该操作，不在事务内，在调用线程中同步执行。<br>
     *
     * @param entity 数据库对象
     */
    public void saveOrUpdateWithoutTransaction(final T entity) {
        // Runs inline on the caller's thread, so the entity has been written by the time this
        // returns, unless a DbException was printed.
        if(entity != null)
        {
            try {
                mDbUtils.saveOrUpdateWithNoTransaction(entity, mTableName);
            } catch (DbException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 按条件查询本地消息，包含分组，排序，limit，offset
     * 
     * @param selector 配置的条件对象
     * @return List
     */
    @NonNull
    public List<T> findBySelector(Selector selector) {
        // A null selector returns an empty list here. findAll, by contrast, treats a null selector
        // as a request for every row.
        List list = new ArrayList<T>();
        if(selector != null)
        {
            try {
                List queryList = mDbUtils.findAll(selector, mTableName);
                // Rows are copied into a new list, so the caller always gets a non-null list that
                // can be changed, even when DbUtils returned null or threw.
                if (queryList != null) {
                    list.addAll(queryList);
                }
            } catch (DbException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

    /**
     * 按条件查询第一个符合条件的消息
     *
     * @param selector 配置的条件对象
     * @return first
     */
    @Nullable
    public T findFirstBySelector(Selector selector) {
        // The result is null for a null selector or a DbException. Otherwise it is whatever
        // DbUtils.findFirst returns for mTableName.
        T result = null;
        if(selector != null)
        {
            try {
                result = mDbUtils.findFirst(selector, mTableName);
            } catch (DbException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }
    
    /**
     * 查询符合条件的所有消息
     * 
     * @param selector 配置的条件对象
     * @return List<T>
     */
    @NonNull
    public List<T> findAll(Selector selector) {
        List list = new ArrayList<T>();
        List queryList = null;
        try {
            // With no selector, every row of entityClass in mTableName is loaded. With a selector,
            // the selector drives the query.
            if (selector == null) {
                queryList = mDbUtils.findAll(entityClass, mTableName);
            } else {
                queryList = mDbUtils.findAll(selector, mTableName);
            }
        } catch (DbException e) {
            ThrowableExtension.printStackTrace(e);
            logException(e);
        }

        // After an exception queryList is still null, so the returned list is empty.
        if (queryList != null) {
            list.addAll(queryList);
        }

        return list;
    }

    /**
     * 输入model对象会根据其id进行匹配，删除对应行，需要保证数据库中有此相同的id
     *
     * @param entity 待删除的对象
     */
    public void delete(final T entity) {
        // A null entity skips the task. The delete itself runs later on the database executor.
        if(entity != null)
        {
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.delete(entity, mTableName);
                    } catch (DbException e) {
                        logException(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
        }

    }

    /**
     * 批量删除数据库对象的本地信息
     *
     * @param entities 表内的实体对象
     */
    public void deleteAll(final List<T> entities) {
        // An empty or null list skips the task. Each entity is deleted from mTableName.
        if(!ArrayUtils.isEmpty(entities))
        {
            // The task holds the caller's list itself, so changes the caller makes to it before
            // the executor runs this task are seen by the delete.
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.deleteAll(entities, mTableName);
                    } catch (DbException e) {
                        logException(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
        }

    }

    /**
     * 按条件删除数据库对象
     * 
     * @param builder 条件对象
     */
    @SuppressWarnings("unchecked")
    protected void deleteByBuilder(final WhereBuilder builder) {
        // A null builder queues nothing. Otherwise the condition is applied to entityClass rows in
        // mTableName on the database executor.
        if(builder != null){
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mDbUtils.delete(entityClass, builder, mTableName);
                    } catch (DbException e) {
                        logException(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
        }
    }

    /**
     * 删除或从库中删除这张表
     * 
     * @return 是否删除成功
     */
    public boolean dropTable() {
        // result starts as true, so the method reports success whenever no DbException occurs,
        // even when it had to fall back to clearing rows.
        boolean result = true;
        try {
            // Table.remove runs first. If the table is still reported as present afterwards,
            // delete is called on it with a null condition as a fallback.
            Table.remove(mDbUtils, entityClass, mTableName);

            boolean isTableExist = mDbUtils.tableIsExist(entityClass, mTableName);
            if (isTableExist) {
                mDbUtils.delete(entityClass, null, mTableName);
            }
        } catch (DbException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        }

        return result;
    }

    /**
     * 直接执行sql
     *
     * @param sql sql语句
     */
    public void execNonQuery(String sql) {
        // The SQL runs exactly as given on the caller's thread and returns nothing. A failure is
        // only printed.
        try {
            mDbUtils.execNonQuery(sql);
        } catch (DbException e) {
            logException(e);
        }
    }


    /**
     * Used by the queued tasks, findAll and execNonQuery. A null exception is ignored.
     */
    private static void logException(Exception e) {
        if (e != null) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
