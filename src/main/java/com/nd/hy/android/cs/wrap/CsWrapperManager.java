/*
 * Static entry point for a content-service upload layer. init puts the Android context into the
 * app-context and context holders, configures the data transfer singleton and prepares the
 * database helper. Upload tasks are stored as UploadTask rows: putUploadTask hands the work to
 * UploadAsyncTask, and callers read or observe those rows through one shared session-filtered
 * query builder. watchUploadTask pairs a listener on one shared DBFlow observer with a reference
 * on a per-session NetStateHandler, so each watch should be matched by an unwatch with the same
 * session. watchUploadTask reads the context stored by init, so init must run first.
 */
package com.nd.hy.android.cs.wrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.db.CsDatabaseHelper;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CsWrapperManager {

    public interface OnStateChangedListener {
        void onChanged(List<UploadTask> models);
    }

    private static final String TAG = "CsWrapperManager";

    /**
     * Set only after every setup call in init returns, so a throw in any of them leaves the next
     * init call to retry the whole setup.
     */
    public static boolean hasInit = false;
    /**
     * One observer shared by all watchers: listeners are added and removed on it, while
     * registration for content changes happens only once.
     */
    public static FlowContentObserver sObserver = new FlowContentObserver();
    private static boolean sObserverRegistered = false;

    public static void init(Context cxt){
        // Setup also repeats when the stored context has been cleared, e.g. hasInit true but
        // ContextUtil.getContext() returning null runs all four setup calls again.
        if (!hasInit || ContextUtil.getContext() == null) {
            AppContextUtils.init(cxt);
            ContextUtil.setContext(cxt);
            CsWrapperManager.initDataLayer(cxt);
            CsDatabaseHelper.init();
            hasInit = true;
        }
    }

    /**
     * 修改cs服务器接口
     * @param url
     */
    public static void resetContentBaseUrl(String url){
        CsManager.setContentBaseUrl(url);
    }


    private static void initDataLayer(Context cxt) {
        // The transfer configuration gets a Handler bound to the main looper, so work posted
        // through that handler runs on the UI thread.
        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(cxt).handler(new Handler(
                Looper.getMainLooper())).build();
        DataTransfer.getInstance().init(configuration);
    }

    /**
     * Runs synchronously on the calling thread; a null or empty session returns the tasks of every
     * session.
     */
    public static List<UploadTask> queryUploadTasks(String session) {
        return generateUploadTaskQuery(session).queryList();
    }

    /**
     * 注册监听
     *
     * @param listener
     * @param session
     */
    public static void watchUploadTask(FlowContentObserver.OnModelStateChangedListener listener, String session) {
        // Creates the session's NetStateHandler or adds a reference to it, so failed tasks of this
        // session are retried when the network returns.
        NetStateHandler.registerHandler(session);
        // Registers the shared observer for UploadTask changes once; the listener list is
        // what separates callers, and all listeners hear every session's changes.
        if (!sObserverRegistered) {
            sObserver.registerForContentChanges(ContextUtil.getContext(), UploadTask.class);
            sObserverRegistered = true;
        }
        sObserver.addModelChangeListener(listener);
    }

    /**
     * 注销监听
     *
     * @param listener
     */
    @Deprecated
    public static void unwatchUploadTask(FlowContentObserver.OnModelStateChangedListener listener) {
        sObserver.removeModelChangeListener(listener);
        // Passing null releases a reference on the handler kept under NetStateHandler's
        // all-sessions key, not on any one session's handler.
        NetStateHandler.unregisterHandler(null);
    }

    /**
     * 注销监听
     *
     * @param listener
     */
    public static void unwatchUploadTask(FlowContentObserver.OnModelStateChangedListener listener, String session) {
        sObserver.removeModelChangeListener(listener);
        // The session must match the one given to watchUploadTask, otherwise another handler's
        // count is lowered, or none at all.
        NetStateHandler.unregisterHandler(session);
    }

    /**
     * Maps each SqlBrite emission for the UploadTask table to a new list, reloading every matching
     * row through the DBFlow model adapter.
     */
    private static Observable<List<UploadTask>> watchUploadTasks(String session) {
        BaseModelQueriable<UploadTask> mq = generateUploadTaskQuery(session);

        final String sql = mq.toString();
        return CsDatabaseHelper.getDatabase().createQuery("UploadTask", sql)
                .map(new Func1<SqlBrite.Query, List<UploadTask>>() {

                    @Override
                    public List<UploadTask> call(SqlBrite.Query query) {
                        ModelAdapter<UploadTask> adapter = FlowManager.getModelAdapter(UploadTask.class);
                        List<UploadTask> list = new ArrayList<>();
                        // asRows emits one model per cursor row; subscribing without a scheduler
                        // collects them all into the list before it is returned.
                        Observable<UploadTask> observable = query.asRows(adapter::loadFromCursor);
                        observable.subscribe(list::add);
                        return list;
                    }
                });
    }

    /**
     * Shared by the list query and both SqlBrite watchers: a non-empty session adds an equality
     * filter, while null and "" both give a plain select from UploadTask.
     */
    private static BaseModelQueriable<UploadTask> generateUploadTaskQuery(String session) {
        From<UploadTask> from = SQLite.select().from(UploadTask.class);
        BaseModelQueriable<UploadTask> mq;
        if (!TextUtils.isEmpty(session)) {
            mq = from.where(UploadTask_Table.session.eq(session));
        } else {
            mq = from;
        }
        return mq;
    }

    /**
     * 监听当前上传任务列表的通知
     *
     * @return 列表的查询
     */
    private static Observable<SqlBrite.Query> watchUploadQuery(String session) {
        // Unlike watchUploadTasks, this returns the raw Query emissions and leaves cursor mapping
        // to the subscriber.
        BaseModelQueriable<UploadTask> mq = generateUploadTaskQuery(session);
        final String sql = mq.toString();
        return CsDatabaseHelper.getDatabase().createQuery("UploadTask", sql);
    }

    /**
     * 清空上传记录
     */
    public static void cleanTasks() {
        // Deletes every UploadTask row of every session, active ones included.
        SQLite.delete(UploadTask.class).execute();
    }

    /**
     * 开始一个上传任务
     *
     * @param cs        云端对象
     * @param localFile 本地路径
     */
    @MainThread
    public static void putUploadTask(CsContext cs, String key, String localFile) {
        // key becomes the task id; call creates the row, since no row with that id exists yet.
        new UploadAsyncTask(key, cs, localFile).execute();
    }

}
