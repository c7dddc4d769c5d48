/*
 * Serves the alarms the current user received, reading them from the local alarm store after a
 * sync. getRunning, getFinished and get first subscribe to AlarmSynchronizer.syncData and then,
 * without using the list it emits, query the IAlarmStoreService. The by-ID lookups build on
 * getRunning and getFinished, so they sync as well. onAlarmChanged keeps the store, the registered
 * system alarms and the dialog manager in step with pushed changes. delete and add return
 * Observables that do their work when subscribed.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.sdk.utils.AlarmSorterRemindTime;
import com.nd.android.im.remind.sdk.utils.AlarmSorterUpdateTime;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MyReceivedAlarmList extends BaseAlarmList implements IReceivedAlarmList {
    private AlarmSorterRemindTime mSortRemindTime = new AlarmSorterRemindTime();
    private AlarmSorterUpdateTime mSortUpdateTime = new AlarmSorterUpdateTime();

    public MyReceivedAlarmList() {
    }

    public MyReceivedAlarmList(String pBizCode) {
        super(pBizCode);
    }

    /**
     * The store service is looked up from the RemindServiceFactory singleton on each call rather
     * than held in a field.
     */
    private IAlarmStoreService getStoreService(){
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    @Override
    public Observable<List<IRecvRunningAlarm>> getRunning() {
        // The synced list is ignored, and the running alarms for mBizCode are read fresh from the
        // store each time syncData emits. A null store result is emitted as null; otherwise the
        // returned list is sorted in place by remind time.
        return AlarmSynchronizer.getInstance().syncData().flatMap(new Func1<List<IReceiveAlarm>, Observable<List<IRecvRunningAlarm>>>() {
            @Override
            public Observable<List<IRecvRunningAlarm>> call(List<IReceiveAlarm> pAlarms) {
                List<IRecvRunningAlarm> result = getStoreService().getRunnings(mBizCode);
                if (result == null) {
                    return Observable.just(null);
                } else {
                    Collections.sort(result, mSortRemindTime);
                    return Observable.just(result);
                }
            }
        });
    }

    @Override
    public Observable<List<IRecvFinishedAlarm>> getFinished() {
        // Same flow as getRunning, but reads finished alarms and sorts them by update time.
        return AlarmSynchronizer.getInstance().syncData().flatMap(new Func1<List<IReceiveAlarm>, Observable<List<IRecvFinishedAlarm>>>() {
            @Override
            public Observable<List<IRecvFinishedAlarm>> call(List<IReceiveAlarm> pAlarms) {
                List<IRecvFinishedAlarm> result = getStoreService().getFinished(mBizCode);
                if (result == null) {
                    return Observable.just(null);
                } else {
                    Collections.sort(result, mSortUpdateTime);
                    return Observable.just(result);
                }
            }
        });
    }

    @Override
    public Observable<IRecvRunningAlarm> getRunningByID(final String pAlarmID) {
        // Goes through getRunning, so a sync precedes the search. The ID match ignores case, and
        // null is emitted when nothing matches or the list is null or empty.
        return getRunning().flatMap(new Func1<List<IRecvRunningAlarm>, Observable<IRecvRunningAlarm>>() {
            @Override
            public Observable<IRecvRunningAlarm> call(List<IRecvRunningAlarm> pRunnings) {
                if (pRunnings == null || pRunnings.size() <= 0) {
                    return Observable.just(null);
                } else {
                    for (IRecvRunningAlarm alarm : pRunnings) {
                        if (alarm.getAlarmID().equalsIgnoreCase(pAlarmID)) {
                            return Observable.just(alarm);
                        }
                    }
                    return Observable.just(null);
                }
            }
        });
    }

    @Override
    public Observable<IRecvFinishedAlarm> getFinishByID(final String pAlarmID) {
        // Same search as getRunningByID, run over the finished list.
        return getFinished().flatMap(new Func1<List<IRecvFinishedAlarm>, Observable<IRecvFinishedAlarm>>() {
            @Override
            public Observable<IRecvFinishedAlarm> call(List<IRecvFinishedAlarm> pFinishes) {
                if (pFinishes == null || pFinishes.size() <= 0) {
                    return Observable.just(null);
                } else {
                    for (IRecvFinishedAlarm alarm : pFinishes) {
                        if (alarm.getAlarmID().equalsIgnoreCase(pAlarmID)) {
                            return Observable.just(alarm);
                        }
                    }
                    return Observable.just(null);
                }
            }
        });
    }

    @Override
    public Observable<IReceiveAlarm> get(final String pAlarmID) {
        // After the sync, looks the ID up with getByAlarmID, which takes no business code and no
        // status filter. Whatever that returns, including null, is emitted.
        return AlarmSynchronizer.getInstance().syncData().flatMap(new Func1<List<IReceiveAlarm>, Observable<IReceiveAlarm>>() {
            @Override
            public Observable<IReceiveAlarm> call(List<IReceiveAlarm> pIReceiveAlarms) {
                IReceiveAlarm alarm = getStoreService().getByAlarmID(pAlarmID);
                return Observable.just(alarm);
            }
        });
    }

    @Override
    public Observable<IReceiveAlarm> onAlarmChanged(final String pAlarmID,
                                                    final DispatchAlarmChanged
                                                            pChanged) {
        // A Deleted status removes the stored alarm and cancels its system alarm. Any other status
        // rebuilds the alarm from the server detail.
        return Observable.create(new Observable.OnSubscribe<IReceiveAlarm>() {
            @Override
            public void call(Subscriber<? super IReceiveAlarm> pSubscriber) {
                if (pChanged.getStatus().equalsIgnoreCase(AlarmStatus.Deleted.getValue())) {
                    IReceiveAlarm alarm = getStoreService().getByAlarmID(pAlarmID);
                    if (alarm == null) {
                        pSubscriber.onNext(null);
                        pSubscriber.onCompleted();
                    } else {
                        getStoreService().delete(alarm);
                        Log.e("remind","delete:"+alarm.getAlarmID());
                        //注销闹铃
                        AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance()
                                .getContext(), (BaseReceiveAlarm) alarm);
                        pSubscriber.onNext(alarm);
                        pSubscriber.onCompleted();
                    }
                } else {
                    try {
                        // The synchronous detail fetch can throw DaoException, which ends the
                        // stream with onError.
                        AlarmBean bean = getHttpService().getDetail(pAlarmID);
                        if (bean.getReceiver() == BusinessConfig.getInstance().getUserID()) {
                            // alarm stays null for any status other than Created, Finished or
                            // Rollback, so a matching receiver then gets a null item.
                            BaseReceiveAlarm alarm = null;
                            if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Created
                                    .getValue())) {
                                Log.e("remind","Created:"+bean.getAlarmID());
                                // A Created status becomes a running alarm: it is stored, and its
                                // system alarm is registered again.
                                alarm = new ReceiveRunningAlarm(bean);
                                getStoreService().add(alarm);
                                //先移除闹铃，然后重新加入闹铃
                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig
                                        .getInstance().getContext(), alarm);
                                AlarmEventFactory.INSTANCE.registerAlarm(BusinessConfig
                                        .getInstance().getContext(), alarm);
                            } else if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Finished
                                    .getValue())) {
                                // A Finished status stores a finished alarm and unregisters it, so
                                // its system alarm is cancelled.
                                alarm = new ReceiveFinishedAlarm(bean);
                                getStoreService().add(alarm);
                                Log.e("remind","Finished:"+alarm.getAlarmID());
                                //注销闹铃
                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig
                                        .getInstance().getContext(), alarm);
                            } else if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Rollback
                                    .getValue())) {
                                // A Rollback status is stored as a plain BaseReceiveAlarm, which
                                // is neither the running nor the finished type.
                                alarm = new BaseReceiveAlarm(bean);
                                getStoreService().add(alarm);
                                Log.e("remind","Finished:"+alarm.getAlarmID());
                                //注销闹铃
                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig
                                        .getInstance().getContext(), alarm);
                                //完成撤回闹铃要在alarmDialogManager中注销
                                AlarmDialogManager.INSTANCE.removeAlarm(alarm);
                            }
                            // Reached only when the receiver matches the current user; otherwise
                            // the subscriber just completes.
                            pSubscriber.onNext(alarm);
                        }
                        pSubscriber.onCompleted();
                    } catch (DaoException pE) {
                        Log.e("remind","received list failed:"+pE.getMessage());
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final IReceiveAlarm pAlarm) {
        if (pAlarm == null) {
            return Observable.just(false);
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> pSubscriber) {
                    try {
                        getHttpService().delete(pAlarm.getAlarmID());
                        getStoreService().delete(pAlarm);
                        pSubscriber.onNext(true);
                        pSubscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pSubscriber.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public Observable<Boolean> add(final IReceiveAlarm pAlarm) {
        if (pAlarm == null || TextUtils.isEmpty(pAlarm.getAlarmID())) {
            return Observable.just(false);
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> pSubscriber) {
                    try {
                        getStoreService().add(pAlarm);
                        pSubscriber.onNext(true);
                        pSubscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pSubscriber.onError(e);
                    }
                }
            });
        }
    }
}
