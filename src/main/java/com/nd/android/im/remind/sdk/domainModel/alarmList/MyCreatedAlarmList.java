/*
 * Keeps the alarms the current user created for one business code in a cache obtained from the
 * CreateAlarmCacheManager singleton. Every read goes through getAllCreated, which emits the cached
 * list when one is set, or else pages the whole created list from the HTTP service, converts the
 * beans to alarm objects and stores them in the cache before emitting. getRunning, getFinished and
 * get then filter, sort or search that list. onAlarmChanged applies a pushed change, either by
 * removing a deleted alarm from the cache or by fetching its detail and adding it.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.sdk.utils.AlarmSorterRemindTime;
import com.nd.android.im.remind.sdk.utils.AlarmSorterUpdateTime;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MyCreatedAlarmList extends BaseAlarmList implements ICreatedAlarmList {
    private static final String TAG = "MyCreatedAlarmList";

    /**
     * Comparators reused across calls: running alarms are ordered by remind time and finished
     * alarms by update time.
     */
    private AlarmSorterRemindTime mSortRemindTime = new AlarmSorterRemindTime();
    private AlarmSorterUpdateTime mSortUpdateTime = new AlarmSorterUpdateTime();

    public MyCreatedAlarmList() {

    }

    public MyCreatedAlarmList(String pBizCode) {
        super(pBizCode);
    }

    @Override
    public Observable<List<ICreateRunningAlarm>> getRunning() {
        // Keeps only entries implementing ICreateRunningAlarm, so [running A, finished B, running
        // C] becomes [A, C]. A null source list passes through as null, and an empty one gives an
        // empty list.
        return getAllCreated().map(new Func1<List<ICreateAlarm>, List<ICreateRunningAlarm>>() {
            @Override
            public List<ICreateRunningAlarm> call(List<ICreateAlarm> pAlarms) {
                if (pAlarms == null) {
                    return null;
                } else {
                    List<ICreateRunningAlarm> result = new ArrayList<ICreateRunningAlarm>();
                    for (ICreateAlarm alarm : pAlarms) {
                        if (alarm instanceof ICreateRunningAlarm) {
                            result.add((ICreateRunningAlarm) alarm);
                        }
                    }
                    // Sorting the new ArrayList in place leaves the order of the cached list
                    // untouched.
                    Collections.sort(result, mSortRemindTime);
                    return result;
                }
            }
        });
    }

    @Override
    public Observable<List<ICreateFinishedAlarm>> getFinished() {
        // Mirrors getRunning, with the finished alarm type and the update-time comparator.
        return getAllCreated().map(new Func1<List<ICreateAlarm>, List<ICreateFinishedAlarm>>() {
            @Override
            public List<ICreateFinishedAlarm> call(List<ICreateAlarm> pAlarms) {
                if (pAlarms == null) {
                    return null;
                } else {
                    List<ICreateFinishedAlarm> result = new ArrayList<ICreateFinishedAlarm>();
                    for (ICreateAlarm alarm : pAlarms) {
                        if (alarm instanceof ICreateFinishedAlarm) {
                            result.add((ICreateFinishedAlarm) alarm);
                        }
                    }
                    Collections.sort(result, mSortUpdateTime);
                    return result;
                }
            }
        });
    }

    @Override
    public Observable<ICreateAlarm> get(final String pAlarmID) {
        // Scans the list linearly and returns the first ID match, so a duplicate ID yields the
        // earliest entry. It emits null when the list is null, empty or has no match.
        return getAllCreated().map(new Func1<List<ICreateAlarm>, ICreateAlarm>() {
            @Override
            public ICreateAlarm call(List<ICreateAlarm> pICreateAlarms) {
                if (pICreateAlarms == null || pICreateAlarms.size() <= 0) {
                    return null;
                } else {
                    for (ICreateAlarm alarm : pICreateAlarms) {
                        // The match ignores case, so "ab12" finds an alarm stored as "AB12".
                        if (alarm.getAlarmID().equalsIgnoreCase(pAlarmID)) {
                            return alarm;
                        }
                    }
                }
                return null;
            }
        });
    }

    @Override
    public Observable<ICreateAlarm> onAlarmChanged(final String pAlarmID, final DispatchAlarmChanged
            pChanged) {
        // Nothing runs until subscription; the Deleted status is matched ignoring case.
        return Observable.create(new Observable.OnSubscribe<ICreateAlarm>() {
            @Override
            public void call(Subscriber<? super ICreateAlarm> pSubscriber) {
                Log.e(TAG, "onAlarmChanged:" + pAlarmID +" changed:"+pChanged.getBizCode());
                if (pChanged.getStatus().equalsIgnoreCase(AlarmStatus.Deleted.getValue())) {
                    // Blocks on get, which can trigger a full server load when the cache is unset.
                    // A null item is still emitted for an unknown ID, so subscribers receive
                    // exactly one item either way.
                    ICreateAlarm alarm = get(pAlarmID).toBlocking().first();
                    if (alarm == null) {
                        pSubscriber.onNext(null);
                        pSubscriber.onCompleted();
                    } else {
                        delete(alarm);
                        pSubscriber.onNext(alarm);
                        pSubscriber.onCompleted();
                    }
                } else {
                    try {
                        // Any status other than Deleted is resolved by a synchronous detail
                        // request. A DaoException from that request is passed to onError.
                        AlarmBean bean = getHttpService().getDetail(pAlarmID);
                        // Alarms sent by someone else are ignored, and the subscriber then
                        // completes without receiving any item.
                        if (bean.getSender() == BusinessConfig.getInstance().getUserID()) {
                            //调用此方法，刷新缓存数据
                            getAllCreated().toBlocking().first();
                            ICreateAlarm alarm = DataConverter.genCreateAlarmObjectFromBean(bean);
                            add(alarm);
                            pSubscriber.onNext(alarm);
                        }
                        pSubscriber.onCompleted();
                    } catch (DaoException pE) {
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            }
        });
    }

    /**
     * On a cache hit the list is captured when this method is called, not at subscription. On a
     * miss every subscription performs a fresh fetch until the cache gets set. A null bean list
     * and any thrown exception both end in onError.
     */
    private Observable<List<ICreateAlarm>> getAllCreated() {
        if (getAlarmCache().getAllCreatedList() != null) {
            return Observable.just(getAlarmCache().getAllCreatedList());
        } else {
            return Observable.create(new Observable.OnSubscribe<List<ICreateAlarm>>() {
                @Override
                public void call(Subscriber<? super List<ICreateAlarm>> pSubscriber) {
                    try {
                        List<AlarmBean> beanList = getAllCreateAlarmFromServer();
                        if(beanList == null){
                            pSubscriber.onError(new Exception("get Alarm data from server error"));
                            return;
                        }
                        List<ICreateAlarm> list = DataConverter.getCreateAlarmListFromBean
                                (beanList);
                        if (list == null) {//此处防止用户没有数据，会进行重复拉取
                            getAlarmCache().setAllCreatedList(new ArrayList<ICreateAlarm>());
                        } else {
                            getAlarmCache().setAllCreatedList(list);
                        }
                        // The emitted list can be null even though the cache now holds an empty
                        // list, which is why the callers check for null.
                        pSubscriber.onNext(list);
                        pSubscriber.onCompleted();
                    } catch (Exception e) {
                        pSubscriber.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public Boolean delete(ICreateAlarm pAlarm) {
        if (pAlarm == null) {
            return false;
        } else {
            getAlarmCache().delete(pAlarm);
            return true;
        }
    }

    @Override
    public Boolean add(ICreateAlarm pAlarm) {
        if (pAlarm == null || TextUtils.isEmpty(pAlarm.getAlarmID())) {
            return false;
        } else {
            getAlarmCache().add(pAlarm);
            return true;
        }
    }

    @Override
    public void clear() {
        getAlarmCache().clear();
    }

    private CreateAlarmCache getAlarmCache() {
        // The cache is keyed by the mBizCode inherited from BaseAlarmList.
        return CreateAlarmCacheManager.getInstance().getCache(mBizCode);
    }

    /**
     * Requests pages until one comes back shorter than PageSize, moving the offset by the number
     * of alarms received. With a page size of 20 and 45 alarms, the offsets are 0, 20 and 40, and
     * the 5-item page ends the loop. With exactly 40 alarms, a third call returns an empty page
     * and the 40 gathered alarms are returned. A null response on any page discards the pages
     * already gathered and returns null.
     */
    private List<AlarmBean> getAllCreateAlarmFromServer() throws Exception {
        List<AlarmBean> tempList = new ArrayList<AlarmBean>();
        AlarmBeanList resp;
        int offset = 0;
        do {
            resp = getHttpService().getCreatedList(mBizCode, offset, BusinessConfig
                    .PageSize);
            if (resp == null || resp.getAlarms() == null) {
                return null;
            } else if (resp.getAlarms().size() <= 0) {
                return tempList;
            } else {
                tempList.addAll(resp.getAlarms());
                offset += resp.getAlarms().size();
            }
        } while (resp.getAlarms().size() >= BusinessConfig.PageSize);
        return tempList;
    }
}
