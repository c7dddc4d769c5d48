/*
 * Keeps one network listener per session, with a reference count, and retries failed uploads when
 * connectivity comes back. registerHandler and unregisterHandler share a static map keyed by
 * session, with null mapped to a reserved key. The first register creates and subscribes a handler
 * and later ones raise its count. The unregister that brings the count to zero unsubscribes the
 * handler and drops it from the map. On any state other than NOWAY, the handler queries its
 * session's tasks in state 5 on the io scheduler and starts an UploadAsyncTask for each one.
 */
package com.nd.hy.android.cs.wrap;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 注册网络变化事件时执行的操作
 */
public class NetStateHandler implements OnNetStateChangedListener {

    /**
     * Reserved key for a null session; prepareQueriable applies no session filter for it.
     */
    private static final String EMPTY_SESSION = "__all";
    /**
     * Maps session to handler; an entry stays only while its count is above zero.
     */
    private static final HashMap<String, NetStateHandler> sHandlerMap = new HashMap<>();

    private BaseModelQueriable<UploadTask> mQueriable;
    private AtomicInteger mRefNumber;
    private String mSession;

    public static void registerHandler(String session) {
        if (session == null) {
            session = EMPTY_SESSION;
        }

        NetStateHandler handler = sHandlerMap.get(session);
        if (handler == null) {
            handler = new NetStateHandler(session);
            sHandlerMap.put(session, handler);
            NetStateManager.registerNetStateChangedListener(handler);
        } else {
            // A handler starts at count 1 from its constructor, so two registers give 2: the first
            // unregister goes 2 → 1 and keeps it, the second goes 1 → 0 and removes it.
            handler.mRefNumber.addAndGet(1);
        }
    }

    public static void unregisterHandler(String session) {
        if (session == null) {
            session = EMPTY_SESSION;
        }
        NetStateHandler handler = sHandlerMap.get(session);
        // Unregistering a session that has no handler does nothing.
        if (handler != null) {
            int refNum = handler.mRefNumber.addAndGet(-1);
            if (refNum <= 0) {
                NetStateManager.unRegisterNetStateChangedListener(handler);
                sHandlerMap.remove(session);
            }
        }
    }

    public NetStateHandler(String session) {
        mSession = session;
        mRefNumber = new AtomicInteger(1);
    }

    /**
     * 网络发生变化时将尝试去上传数据.
     */
    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        if (netState != NetStateManager.NetState.NOWAY) {
            prepareQueriable();
            // defer postpones queryList until subscription, so the database read runs on the io
            // scheduler and not on the thread that delivered the callback.
            Observable.defer(() -> Observable.from(mQueriable.queryList())).subscribeOn(Schedulers.io())
                    .subscribe((data) -> {
                        // The id-only constructor fits here because the row already exists, so
                        // call reloads it instead of creating it.
                        new UploadAsyncTask(data.getTaskId()).execute();
                    });
        }
    }

    private void prepareQueriable() {
        // Built once and reused; mSession never changes after construction, so the same query
        // stays valid.
        if (mQueriable == null) {
            // state 5: failed tasks waiting for a retry
            Where<UploadTask> where = new Select().from(UploadTask.class).where(UploadTask_Table.mState
                    .eq(5));
            // An empty session also means no session filter, the same as the reserved key.
            if (!EMPTY_SESSION.equals(mSession) && !TextUtils.isEmpty(mSession)) {
                where = where.and(UploadTask_Table.session.eq(mSession));
            }
            mQueriable = where;
        }
    }
}
