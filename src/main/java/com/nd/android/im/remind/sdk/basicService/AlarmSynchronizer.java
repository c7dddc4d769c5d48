/*
 * Loads the current user's received alarms from the server, stores them and hands them out as an
 * Observable. syncData shares one ReplaySubject among all callers while a load runs. The load
 * reads the saved update time to choose a full or incremental fetch, pages through the server
 * list, fills storage, records the newest update time and marks the sync successful. On a server
 * failure it falls back to what storage already holds without marking success, so a later call
 * loads again. A logout seen during the load ends the subject with NormalTerminateException
 * instead.
 */
package com.nd.android.im.remind.sdk.basicService;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.exception.NormalTerminateException;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class AlarmSynchronizer {
    private static AlarmSynchronizer ourInstance = new AlarmSynchronizer();
    /**
     * Set only after a server load succeeds. While it is true, syncData answers from storage
     * without contacting the server.
     */
    private boolean mSyncSuccess;
    /**
     * Non-null only while a load is running; each callback that ends the load sets it back to
     * null.
     */
    private volatile ReplaySubject<List<IReceiveAlarm>> mPublishSubject;

    public static AlarmSynchronizer getInstance() {
        return ourInstance;
    }

    public AlarmSynchronizer() {
        mSyncSuccess = false;
        mPublishSubject = null;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private IAlarmStoreService getStorageService() {
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    private IAlarmHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    /**
     * Resetting the flag makes the next syncData start a new server load, unless a load is still
     * running.
     */
    public void clear() {
        mSyncSuccess = false;
        //清除数据库中的数据
        getStorageService().clear();
    }

    public boolean isSyncSuccess() {
        return mSyncSuccess;
    }

    /**
     * One fetch result: the beans received, plus the largest update time seen, starting from the
     * time the fetch was asked with.
     */
    private class SyncData {
        List<AlarmBean> mBeanList;
        long mUpdateTime;

        SyncData() {
            mBeanList = new ArrayList<>();
            mUpdateTime = 0L;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * There are three cases. After a successful sync it serves from storage. While a load is
     * running it returns the same subject, which replays its items to a subscriber that joins
     * late. Otherwise it starts a new load on the io scheduler.
     */
    public Observable<List<IReceiveAlarm>> syncData() {
        // Read once, so the check and the return see the same subject even if a callback clears
        // the field in the meantime.
        ReplaySubject<List<IReceiveAlarm>> subject = mPublishSubject;
        if (isSyncSuccess()) {
            return Observable.just(getStorageService().getAll());

        } else if (subject != null) {
            return subject;

        } else {
            mPublishSubject = ReplaySubject.create();
            // Kept in a local so this call returns the subject it created, even if the load ends
            // and clears the field before the return.
            ReplaySubject<List<IReceiveAlarm>> result = mPublishSubject;
            getAllAlarmFromServer().subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<SyncData>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Null here when onNext already ended the subject on logout, so
                            // completion is skipped.
                            if (mPublishSubject != null) {
                                mPublishSubject.onCompleted();
                                mPublishSubject = null;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Locking on the RemindManager instance makes the logout check and the
                            // storage writes one step with respect to other code that locks the
                            // same object.
                            synchronized (RemindManager.getInstance()) {
                                if (RemindManager.getInstance().isLogout()) {
                                    mPublishSubject.onError(new NormalTerminateException());
                                    mPublishSubject = null;
                                    return;
                                }

                                //假如登录，返回数据库已有数据
                                ThrowableExtension.printStackTrace(e);
                                // Storage is initialised with null rather than server data, and
                                // mSyncSuccess stays false, so the next syncData tries the server
                                // again.
                                getStorageService().init(null);
                                RemindBusinessLazyLoader.initBusinessFromOtherComponent();
                                mPublishSubject.onNext(getStorageService().getAll());

                                mPublishSubject.onCompleted();
                                mPublishSubject = null;
                            }
                        }

                        @Override
                        public void onNext(SyncData pSyncData) {
                            synchronized (RemindManager.getInstance()) {
                                if (RemindManager.getInstance().isLogout()) {
                                    mPublishSubject.onError(new NormalTerminateException());
                                    mPublishSubject = null;
                                    return;
                                }

                                List<AlarmBean> list = pSyncData.mBeanList;
                                List<IReceiveAlarm> receiveAlarmList = DataConverter.genRecvAlarmListFromBean(list);
                                getStorageService().init(receiveAlarmList);
                                RemindBusinessLazyLoader.initBusinessFromOtherComponent();
                                mSyncSuccess = true;
                                // Saving the newest update time makes the next load incremental
                                // from that point.
                                BusinessConfig.getInstance().setLastAlarmUpdateTime(pSyncData.mUpdateTime);
                                // Emits without completing; completion and clearing of the subject
                                // follow in onCompleted.
                                mPublishSubject.onNext(getStorageService().getAll());
                            }
                        }
                    });
            return result;
        }
    }

    private Observable<SyncData> getAllAlarmFromServer() {
        return Observable.create(new Observable.OnSubscribe<SyncData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SyncData> pSubscriber) {
                try {
                    long lastUpdateTime = BusinessConfig.getInstance().getLastAlarmUpdateTime();
                    Log.e("alarm_sync", "getAllAlarmFromServer last updatetime:" + TimeUtils.getTimeString(lastUpdateTime));
                    // A saved time of zero or less, as before any successful sync, means a full
                    // fetch from time 0.
                    if (lastUpdateTime <= 0) {
                        SyncData data = AlarmSynchronizer.this.fullUpdateAlarm();
                        pSubscriber.onNext(data);
                        pSubscriber.onCompleted();
                    } else {
                        SyncData data = AlarmSynchronizer.this.incrementUpdateAlarm(lastUpdateTime);
                        pSubscriber.onNext(data);
                        pSubscriber.onCompleted();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    pSubscriber.onError(e);
                }
            }
        });
    }

    private SyncData incrementUpdateAlarm(long pLastUpdateTime) throws Exception {
        return getAllAlarmBeanFromServer(pLastUpdateTime);
    }

    private SyncData fullUpdateAlarm() throws Exception {
        return getAllAlarmBeanFromServer(0);
    }

    private SyncData getAllAlarmBeanFromServer(long pUpdateTime) throws Exception {

        int offset = 0;
        long lastUpdateTime = pUpdateTime;
        SyncData syncResult = new SyncData();

        // Worked example: asked with time 100, a page holding beans with times 150 and 120 raises
        // lastUpdateTime to 150, and the next request is sent with 150. Fetching stops on a null
        // or empty page, or on a page shorter than BusinessConfig.PageSize.
        while (true) {
            AlarmBeanList eventList = getHttpService().getReceivedList(offset, BusinessConfig.PageSize, lastUpdateTime);
            if (eventList.getAlarms() == null || eventList.getAlarms().size() <= 0)
                break;

            Log.e("BaseRemind", "size:" + eventList.getAlarms().size());
            for (AlarmBean bean : eventList.getAlarms()) {
                Log.e("BaseRemind", bean.getBizCode() + " " + bean.getAlarmID()
                        + " " + bean.getStatus() + " " + bean.getUpdateTime());
                // Keeps the maximum, so the order of beans within a page does not affect the
                // result.
                if (bean.getUpdateTime() > lastUpdateTime) {
                    lastUpdateTime = bean.getUpdateTime();
                }
                syncResult.mBeanList.add(bean);
            }

            if (eventList.getAlarms().size() < BusinessConfig.PageSize) {
                break;
            }
        }

        // If no bean had a later time, the time asked with is kept, so the returned time is never
        // below the requested one.
        syncResult.mUpdateTime = lastUpdateTime;
        return syncResult;
    }
}
