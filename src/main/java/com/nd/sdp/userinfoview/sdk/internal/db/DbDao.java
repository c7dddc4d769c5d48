/*
 * Gives user-info storage a blocking API while all SQLite work runs on one dedicated
 * HandlerThread. Each public method packs its arguments into a PayLoad and sends it to DbHandler,
 * using a resource id as the message what. Queries then wait up to ten seconds on a CountDownLatch
 * that the handler's callback releases; update and delete return once the message is queued.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntMainThreadUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import dagger.Provides;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import rx.functions.Action0;

/**
 * 用户信息数据存取的简单封装，内部使用一个单独的线程完成各种数据存取。
 */
public final class DbDao implements IDbDao {

    /**
     * Every database access goes through this handler's queue, so operations run one at a time in
     * the order they were sent.
     */
    private final DbHandler mDbHandler;

    /**
     * The check matters because DbHandler's constructor opens the writable database on the calling
     * thread, not on the new looper thread.
     */
    private DbDao() {
        if (EntMainThreadUtil.isMainThread()) {
            throw new IllegalStateException("do not init db on main thread");
        }
        HandlerThread handlerThread = new HandlerThread("user-info-view-db-thread");
        handlerThread.start();
        mDbHandler = new DbHandler(handlerThread.getLooper());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void update(List<DBUserInfo> dbUserInfoList) {

        // The list is read later on the database thread, so the caller should not change it after
        // this call.
        Message msg = mDbHandler.obtainMessage(R.id.uivs_update);
        msg.obj = new PayLoad(dbUserInfoList, null, -1L, null, null, null);
        mDbHandler.sendMessage(msg);
    }

    @Nullable
    @Override
    public DMUserInfo query(String component, long uid, Map<String, String> extraParams) throws InterruptedException {
        // Null means the ten-second wait timed out or no valid live rows matched.
        List<DBUserInfo> dbUserInfos = queryDBUserInfo(component, uid, extraParams, null, R.id.uivs_query);

        if (dbUserInfos == null || dbUserInfos.isEmpty()) {
            return null;
        }

        // The record takes the oldest update time among its rows, e.g. rows stamped 500, 300 and
        // 800 give 300.
        long updatedTime = dbUserInfos.get(0).getUpdatedTime();
        for (DBUserInfo dbUserInfo : dbUserInfos) {
            updatedTime = Math.min(updatedTime, dbUserInfo.getUpdatedTime());
        }

        return new DMUserInfo(component,
                uid,
                extraParams,
                dbUserInfos,
                updatedTime,
                false,
                0,
                "normal");
    }

    @Override
    public List<DBUserInfo> query(long uid, String sourceType) throws InterruptedException {

        // Returns every live row of the uid; the handler does not filter by sourceType.
        return queryDBUserInfo(null, uid, null, sourceType, R.id.uivs_query_source_data);
    }

    /**
     * 阻塞地查询DBUserInfo相关数据，超时返回null
     *
     * @param component   组件
     * @param uid         用户
     * @param extraParams 扩展参数
     * @param sourceType  数据来源
     * @param what        handler的what
     * @return DBUserInfo数据列表
     * @throws InterruptedException 异常
     */
    private List<DBUserInfo> queryDBUserInfo(String component,
                                             long uid,
                                             Map<String, String> extraParams,
                                             String sourceType,
                                             int what) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        Action0 callback = new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                latch.countDown();
            }
        };
        Message msg = mDbHandler.obtainMessage(what);
        PayLoad payLoad = new PayLoad(null, component, uid, sourceType, extraParams, callback);
        msg.obj = payLoad;
        mDbHandler.sendMessage(msg);

        // A false result means timeout, and null is returned even if the handler finishes later;
        // an interrupt propagates as InterruptedException.
        boolean countDown = latch.await(10000, TimeUnit.MILLISECONDS);

        return !countDown ? null : payLoad.getDBUserInfos();
    }

    @Override
    public void deleteDBUserInfo(String component, long uid, Map<String, String> extraParams) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        Action0 callback = new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                latch.countDown();
            }
        };
        // The soft delete runs on the database thread after any earlier queued work.
        Message msg = mDbHandler.obtainMessage(R.id.uivs_delete_db_user_info);
        PayLoad payLoad = new PayLoad(null, component, uid, null, extraParams, callback);
        msg.obj = payLoad;
        mDbHandler.sendMessage(msg);
    }

    @dagger.Module
    public static class Module {

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Singleton scope gives every injection in the component the same DbDao and one database
         * thread; the first provision must happen off the main thread.
         */
        @Provides
        @Singleton
        IDbDao dbDao() {
            return new DbDao();
        }
    }
}
