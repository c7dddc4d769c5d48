/*
 * Keeps an in-memory set of uids that the current user follows. The set is backed by a JSON copy
 * in shared preferences and a last-sync timestamp. loadData fills the set on an IO thread: if the
 * stored timestamp is non-zero and under 12 hours old, it reads the stored set; otherwise it pages
 * through the following list from the service and stores both set and time. It then assigns the
 * set and calls the listener on the main thread. updateCache and deleteCache edit the set and
 * persist a snapshot, and IM add or delete notices are routed into those same edits and forwarded
 * to registered FriendDataChangeListeners.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.weibo.bean.config.MicroblogConfigInfo;
import com.nd.android.weibo.bean.config.MicroblogConfigInfos;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.dao.config.MicroblogConfigCacheDao;
import com.nd.android.weiboui.bean.IMFriendDataInfo;
import com.nd.android.weiboui.utils.common.JsonUtils2;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好友（关注）缓存数据
 */
public enum FriendshipUserManager {
    /**
     * The single enum constant gives one process-wide instance, so its fields are state shared by
     * every caller and by the main-thread Rx callbacks below.
     */
    Instance;
    /**
     * 分页加载size
     */
    private final static int PAGESIZE = 100;
    /**
     * sp 保存的key
     */
    private final static String SP_KEY = "micro_friendship_userlist_new";

    public final static String TAG = FriendshipUserManager.class.getName();
    /**
     * 上次同步时间的 sp key
     */
    private final static String SP_TIME_KEY = "micro_friendship_userlist_updatetime";
    /**
     * 1000 * 60 * 60 * 12 = 43,200,000 ms, i.e. 12 hours; the stored list is reused while the last
     * full sync is younger than this.
     */
    private final long EXPIREDTIME_MILLI = 1000 * 60 * 60 * 12;
    /**
     * IMSDK 异步通知的 key
     */
    private final static String NOTIFY_TARGET_KEY = "com.nd.social.im.GetFriendInfo";

    /**
     * Compared with IMFriendDataInfo.getAction(): add and delete edit the cache and notify
     * listeners, while the fix action is turned into a null result in updateFriendCache and so
     * changes nothing.
     */
    private final static int IM_ACTION_ADD = 0;      //添加
    private final static int IM_ACTION_DELETE = 1;   //删除
    private final static int IM_ACTION_FIX = 2;      //修复缓存
    /**
     * The application context is taken once when the enum constant is initialized and is used for
     * every preference read and write.
     */
    private Context mContext = AppFactory.instance().getApplicationContext();
    /**
     * 已关注用户的 uid 集合
     */
    private Set<Long> mConcernSet;
    /**
     * A single observer instance, so removeProvider removes exactly the object that
     * addIMFriendObserver registered.
     */
    private IKvDataObserver mKvDataOvserver = new FriendInfoObserver();
    /**
     * Filled lazily by getFriendProvider; while the data center returns null it stays null and the
     * lookup is repeated on each call.
     */
    private IKvDataProvider mIKvDataProvider;
    /**
     * Created on the first registration; until then it is null, which notifyIMListener treats as
     * having no listeners.
     */
    private List<FriendDataChangeListener> mIUpdateFriendDataChanges;


    /**
     * Called on the main thread with the uid after an IM add or delete notice has been applied to
     * the cache.
     */
    public interface FriendDataChangeListener {
        void onFriendDataChanged(long uid);
    }

    /**
     * Long.MAX_VALUE as the first maxid starts paging from the top of the list; if the set is
     * already in memory nothing runs and the listener is not called.
     */
    public void loadData(DataLoadListener onGetDataListener) {
        getDataInBatches(Long.MAX_VALUE, onGetDataListener);
    }

    /**
     * Called on the main thread after a fresh load emits, even when the emitted set is null; it is
     * not called when the load fails.
     */
    public interface DataLoadListener {
        void onDataLoaded();
    }

    /**
     * 是否关注改用户
     */
    public boolean isMyFollow(long uid) {
        // Returns false both for an unfollowed uid and before any load, so callers use hasCache to
        // tell the two apart.
        return mConcernSet == null ? false : mConcernSet.contains(uid);
    }

    /**
     * 清除缓存
     */
    public void clearMemoryCache() {
        // Only the memory copy is dropped; the preference copy and timestamp remain, so a loadData
        // within 12 hours reads them back instead of calling the service.
        mConcernSet = null;
    }

    /**
     * Does nothing when the set has not been loaded, so in that case the uid is recorded neither
     * in memory nor in preferences.
     */
    public void updateCache(long uid) {
        if (mConcernSet != null) {
            mConcernSet.add(uid);
            // Persists without touching SP_TIME_KEY, so the 12-hour window still counts from the
            // last full server sync.
            updateCacheInIO();
        }
    }

    public void deleteCache(long uid) {
        if (mConcernSet != null) {
            mConcernSet.remove(uid);
            updateCacheInIO();
        }

    }

    /**
     * Serializes a copy of the set on an IO thread, so the main thread may still modify it. Errors
     * are dropped silently.
     */
    private void updateCacheInIO() {
        final Set<Long> snapshot = new HashSet<>(mConcernSet);
        Single.create(new Single.OnSubscribe() {
            @Override
            public void call(Object o) {
                // Only the uid set is written; subscribe is what starts this work on the IO
                // scheduler, and nothing is reported back to the caller.
                WeiboPrefs.putString(mContext, SP_KEY, true, JsonUtils2.toJson(snapshot));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleSubscriber<Object>() {
            @Override
            public void onSuccess(Object value) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * 内存中是否有关注列表
     */
    public boolean hasCache() {
        return mConcernSet != null;
    }

    /**
     * 从sp取出缓存
     */
    @WorkerThread
    private Set<Long> getFriendshipCacheSp() {
        String data = WeiboPrefs.getString(mContext,
                SP_KEY, true);
        // The anonymous TypeReference subclass carries Set<Long> as its generic type so JsonUtils2
        // can build a set of Long values.
        Set<Long> dataList = JsonUtils2.fromJson(data, new TypeReference<Set<Long>>() {
            @Override
            public Type getType() {
                return super.getType();
            }
        });
        // Passed as-is to onNext; a null here leaves mConcernSet unchanged but still fires the
        // load listener.
        return dataList;
    }

    /**
     * 分页加载
     */
    private void getDataInBatches(final long maxid, final Set<Long> mUserList) throws DaoException {
        // Blocking and recursive, run on the IO thread: each call fetches one page of up to
        // PAGESIZE entries for maxid and adds the uids to the shared set. A DaoException from any
        // page propagates up, and the caller then discards every uid collected so far.
        long uid = WeiboConfig.getCurrentUid();
        long orgId = WeiboConfig.getOrgId();
        long virtualOrgId = WeiboConfig.getVOrgId();
        MicroblogFriendshipUserList result = MicroblogManager.INSTANCE
                .getMicroblogFriendshipService().getFollowingList(uid, maxid, PAGESIZE,
                        orgId, virtualOrgId);
        // 收集关注用户的 uid
        for (MicroblogFriendshipUserInfo microblogInfo : result.getItems()) {
            mUserList.add(microblogInfo.getUid());
        }
        // 分页加载
        if (result.getItems().size() == PAGESIZE) {
            // Only a full page triggers another call, with the last item's fid as the next maxid;
            // for 250 follows the pages are 100, 100 and 50, and for exactly 200 a third call
            // returns 0 items and stops the recursion.
            getDataInBatches(result.getItems().get(result.getItems().size() - 1).getFid(), mUserList);
        }
    }

    /**
     * Skipped entirely when the set is in memory; mConcernSet is only assigned in onNext, so calls
     * made while a load is still running each start their own load.
     */
    private void getDataInBatches(final long maxid, final DataLoadListener onGetDataListener) {
        if (mConcernSet == null) {
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    Subscriber<? super Set<Long>> subscriber = (Subscriber<? super Set<Long>>) o;
                    long lastUpdateTime = WeiboPrefs.getLong(mContext,
                            SP_TIME_KEY, true);
                    // Example: a sync 3 hours ago gives 10,800,000 < 43,200,000, so the stored
                    // copy is used; a stored 0 means no sync yet and forces a server fetch.
                    if (lastUpdateTime != 0 && (System.currentTimeMillis() - lastUpdateTime) < EXPIREDTIME_MILLI) {
                        subscriber.onNext(getFriendshipCacheSp());
                    } else {
                        Set<Long> mUserList = new HashSet<>();
                        try {
                            getDataInBatches(maxid, mUserList);
                        } catch (DaoException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                            return;
                        }
                        // The set and time are written only after every page has succeeded; on
                        // DaoException neither is written, so the next load goes to the server
                        // again.
                        WeiboPrefs.putString(mContext,
                                SP_KEY, true, JsonUtils2.toJson(mUserList));
                        WeiboPrefs.putLong(mContext, SP_TIME_KEY, true,
                                System.currentTimeMillis());
                        subscriber.onNext(mUserList);
                    }

                    // Reached after both branches; the error path has already returned.
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        // A failed fetch leaves mConcernSet null and skips the listener, so
                        // hasCache keeps returning false.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            Set<Long> list = (Set<Long>) o;
                            if (list != null) {
                                // The whole set is replaced on the main thread by a new HashSet
                                // holding the emitted uids.
                                mConcernSet = new HashSet<>();
                                mConcernSet.addAll(list);
                            }

                            if (onGetDataListener != null) {
                                onGetDataListener.onDataLoaded();
                            }
                        }
                    });
        }
    }

    private IKvDataProvider getFriendProvider() {
        if (mIKvDataProvider == null) {
            mIKvDataProvider = AppFactory.instance().getDataCenter().getKvProvider(NOTIFY_TARGET_KEY);
        }
        return mIKvDataProvider;
    }

    /**
     * Registers the IM observer only when the provider exists and getImSetting, read on an IO
     * thread, reports IM as on. If reading the setting throws, the observer is still registered on
     * the main thread and the error message is logged.
     */
    public void addIMFriendObserver() {
        if (getFriendProvider() != null) {
            Single.create(new Single.OnSubscribe() {
                @Override
                public void call(Object o) {
                    SingleSubscriber<? super Boolean> subscriber = (SingleSubscriber<? super Boolean>) o;
                    try {
                        subscriber.onSuccess(getImSetting());
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            boolean value = (boolean) o;
                            if (value) {
                                getFriendProvider().addObserver(NOTIFY_TARGET_KEY, mKvDataOvserver);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            getFriendProvider().addObserver(NOTIFY_TARGET_KEY, mKvDataOvserver);
                            Logger.d(TAG, error.getMessage());
                        }
                    });
        }
    }

    /**
     * 更新本地IM关注缓存，并notify UI
     */
    public void updateFriendCache(final String key, final String value) {
        // Empty values are ignored. Parsing and the blocking config read run on IO; the main
        // thread then removes the observer when IM is off, and otherwise hands the info, possibly
        // null, to updateFriendDataAndUI.
        if (!TextUtils.isEmpty(value)) {
            Single.create(new Single.OnSubscribe() {
                @Override
                public void call(Object o) {
                    SingleSubscriber<? super IMFriendDataInfo> singleSubscriber = (SingleSubscriber<? super IMFriendDataInfo>) o;
                    try {
                        IMFriendDataInfo info = ClientResourceUtils.stringToObj(value, IMFriendDataInfo.class);
                        if (info != null && info.getAction() != IM_ACTION_FIX) {
                            boolean isOpen = getImSetting();
                            info.setOpenImSetting(isOpen);
                            singleSubscriber.onSuccess(info);
                        } else {
                            singleSubscriber.onSuccess(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        singleSubscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            IMFriendDataInfo info = (IMFriendDataInfo) o;

                            // A null info (unparsable value or fix action) falls into the else
                            // branch, where updateFriendDataAndUI ignores it.
                            if (info != null && !info.isOpenImSetting()) {
                                removeProvider();
                            } else {
                                updateFriendDataAndUI(info);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
        }
    }

    /**
     * Any exception from the uid conversion, the cache edit or a listener is printed and
     * swallowed; a listener that throws stops the remaining listeners from being called.
     */
    private void updateFriendDataAndUI(IMFriendDataInfo info) {
        if (info != null) {
            try {
                Long uidL = Long.valueOf(info.getUid());
                if (info.getAction() == IM_ACTION_ADD) {
                    updateCache(uidL);
                    notifyIMListener(uidL);
                } else if (info.getAction() == IM_ACTION_DELETE) {
                    deleteCache(uidL);
                    notifyIMListener(uidL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listeners are called in registration order on the calling thread, which is the main thread
     * on the IM path.
     */
    private void notifyIMListener(final long uid) {
        if (mIUpdateFriendDataChanges != null && !mIUpdateFriendDataChanges.isEmpty()) {
            for (FriendDataChangeListener change : mIUpdateFriendDataChanges) {
                change.onFriendDataChanged(uid);
            }
        }
    }

    public void removeProvider() {
        if (getFriendProvider() != null) {
            getFriendProvider().removeObserver(mKvDataOvserver);
        }
    }

    /**
     * Blocking DAO read, so callers here run it on an IO thread. IM counts as open only if some
     * entry has type "IM" and userFlag 1; for entries ("IM",0), ("IM",1) the loop stops at the
     * second and returns true, and with no such entry it returns false.
     */
    public boolean getImSetting() throws DaoException {
        MicroblogConfigCacheDao dao = new MicroblogConfigCacheDao();
        dao.setSize(PAGESIZE);
        MicroblogConfigInfos infos = dao.get(false);
        boolean isOpenIm = false;
        for (MicroblogConfigInfo info : infos.getConfigInfos()) {
            if ("IM".equals(info.getType()) && 1 == info.getUserFlag()) {
                isOpenIm = true;
                break;
            }
        }
        return isOpenIm;
    }

    /**
     * Duplicates are skipped through contains, which compares listeners with equals.
     */
    public void addImFriendDataChangeObserver(@NonNull FriendDataChangeListener change) {
        if (mIUpdateFriendDataChanges == null) {
            mIUpdateFriendDataChanges = new ArrayList<>();
        }
        if (!mIUpdateFriendDataChanges.contains(change)) {
            mIUpdateFriendDataChanges.add(change);
        }
    }

    /**
     * Does nothing before the first registration has created the list.
     */
    public void removeImFriendDataChangeObserver(@NonNull FriendDataChangeListener change) {
        if (mIUpdateFriendDataChanges != null) {
            mIUpdateFriendDataChanges.remove(change);
        }
    }

    /**
     * Only non-empty values for NOTIFY_TARGET_KEY are passed on; other keys on the provider are
     * ignored.
     */
    private class FriendInfoObserver implements IKvDataObserver {
        @Override
        public void onChange(KvDataProviderBase base, String key, String value) {
            if (!TextUtils.isEmpty(value) && NOTIFY_TARGET_KEY.equals(key)) {
                updateFriendCache(key, value);
            }
        }
    }
}
