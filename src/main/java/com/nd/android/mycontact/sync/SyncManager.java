/*
 * Singleton that runs at most one organization sync at a time and broadcasts the outcome to
 * registered listeners. startSync builds an RxJava observable from SyncOnSubscribe, runs it on the
 * io scheduler and delivers results on the Android main thread to SyncSuccessAction,
 * SyncErrorAction and SyncCompleteAction, each of which holds this manager. The package-visible
 * subscription field acts as the in-progress flag: startSync sets it, the error and completion
 * actions reset it to null, and isSyncing reads it. getOrganization2 supplies the organization
 * that the background step synchronizes.
 */
package com.nd.android.mycontact.sync;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Vector;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录同步管理器
 */
public class SyncManager {

    private static SyncManager instance;

    /**
     * 获取本实例
     *
     * @return {@link SyncManager}
     */
    public static SyncManager getInstance() {
        // Lazily creates the single instance; the second null check inside the class lock stops
        // two threads that both saw null from each constructing a manager.
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * 监听器列表
     */
    private Vector<SyncListener> listeners = new Vector<SyncListener>();

    /**
     * 添加监听处理器
     *
     * @param listener 监听接口SyncListener
     */
    public void addListener(SyncListener listener) {
        // Duplicates are ignored, so a listener added twice still receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听处理器
     *
     * @param listener 监听接口SyncListener
     */
    public void removeListener(SyncListener listener) {
        listeners.remove(listener);
    }

    private SyncManager() {

    }

    /**
     * 同步订阅关系
     */
    Subscription subscription;

    /**
     * 同步
     *
     * @param force 是否强制同步，如果已在同步中，则取消前面的同步
     */
    public void startSync(boolean force) {
        // 取消前一个同步
        if (force && null != subscription) {
            // Unsubscribing stops delivery to the three actions, so the completion action will not
            // reset the field for the cancelled run; it is reset here so the block below can start
            // a fresh run.
            subscription.unsubscribe();
            subscription = null;
        }

        // 仅同步前一个同步没有订阅时
        if (null == subscription) {
            // Without force, a call made while a run is in progress does nothing. Example:
            // startSync(false) twice in a row starts one run, while startSync(false) followed by
            // startSync(true) cancels the first run and starts a second.
            subscription = Observable.create(new SyncOnSubscribe(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SyncSuccessAction(this), new SyncErrorAction(this), new SyncCompleteAction(this));
        }
    }

    /**
     * 是否正在同步
     *
     * @return boolean
     */
    public boolean isSyncing() {
        // Remains true after the success callback and turns false only once the completion or
        // error callback has run on the main thread.
        return null != subscription;
    }

    /**
     * 取得当前组织
     *
     * @return Organization
     */
    final Organization getOrganization2() {
        Organization organization = null;

        if (null == organization) {
            try {
                // Tries the user's organization first and falls back to the user info's
                // organization when that lookup throws or yields null. Both failures are logged
                // and not rethrown, so callers receive null when neither lookup succeeds.
                organization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            } catch (Exception e) {
                e.printStackTrace();
                if (null != e.getMessage()) {
                    Logger.w(SyncManager.class, "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:" + e.getMessage());
                } else {
                    Logger.w(SyncManager.class, "UCManager.getInstance().getCurrentUser().getUser().getOrganization() error:null");
                }
            }

            // 判断是否能通过UserInfo查询组织机构
            if (null == organization) {
                try {
                    organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != e.getMessage()) {
                        Logger.w(SyncManager.class, "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:" + e.getMessage());
                    } else {
                        Logger.w(SyncManager.class, "UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization() error:null");
                    }
                }
            }
        }

        return organization;
    }

    /**
     * 通知同步完成或失败
     *
     * @param isSuccess true表示成功，false表示失败
     */
    void notifySyncFinished(boolean isSuccess) {
        // Reached on the main thread through the success and error actions; listeners are called
        // in the order they were added.
        for (SyncListener listener : listeners) {
            listener.onSyncFinished(isSuccess);
        }
    }

    /**
     * 通知同步出错
     *
     * @param exception Exception
     */
    void notifyError(Exception exception) {
        for (SyncListener listener : listeners) {
            listener.onError(exception);
        }
    }

    /**
     * 监听接口
     */
    public interface SyncListener {
        /**
         * For a failed run this is followed by onSyncFinished(false) for the same failure.
         */
        void onError(Exception exception);

        void onSyncFinished(boolean isSuccess);
    }
}
