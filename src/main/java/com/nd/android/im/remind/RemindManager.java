/*
 * Keeps a process-wide registry of alarm businesses and drives their alarm lifecycle on Android.
 * `init` starts a server sync through `AlarmSynchronizer`; when it ends, each registered business
 * either registers its running local reminds or, if enabled, shows due alarms as dialogs and
 * schedules future ones with `AlarmEventFactory`. `logout` goes the other way: it unregisters
 * every business's alarms and counts the finished streams, and the last one wipes the caches, the
 * registry and the init flag. The work runs on the RxJava io scheduler, and results are handled on
 * the Android main thread. So calls to `init` or `logout` return before their effects are done.
 */
package com.nd.android.im.remind;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.AlarmDispatchFactory;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindBusinessLazyLoader;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.ICheckShowViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCacheManager;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalBusiness;
import com.nd.android.im.remind.sdk.domainModel.local.ILocalRemind;
import com.nd.android.im.remind.sdk.domainModel.user.IRemindBussiness;
import com.nd.android.im.remind.sdk.domainModel.user.UserCache;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemindManager {

    /**
     * `getInstance` always returns this eagerly built object. Because the constructor is public,
     * any other instance has its own separate map and flags.
     */
    private static RemindManager ourInstance = new RemindManager();
    /**
     * The key is `String.hashCode()` of the business code, so lookups by string and by int reach
     * the same entry. Two codes with equal hashes share one slot, and the later registration is
     * refused as already registered.
     */
    private Map<Integer,IAlarmBusiness> mBusinessMap = new ConcurrentHashMap<>();
    /**
     * A cached copy of the map's values, built by `getAllBusiness` and set to null by `clearData`.
     */
    private List<IAlarmBusiness>        mBusinessList = null;
    /**
     * Set to true by `init` and back to false only by `clearData`, so after a full logout the next
     * `init` syncs again.
     */
    private boolean                     mIsInited = false;
    /**
     * Counts the business streams that have finished unregistering during logout. When it reaches
     * the business count it triggers `clearData` and is reset to 0.
     */
    private int                         unRegisterCount = 0;
    /**
     * Set by `logout` and cleared by the next `init` that actually runs.
     */
    private boolean                     mIsLogout = false;

    public static RemindManager getInstance() {
        return ourInstance;
    }

    public RemindManager() {
    }

    /**
     * The flag is set right after the async sync is started, not when it finishes, so a second
     * call before the results arrive does nothing.
     */
    public synchronized void init(){
        if(!mIsInited){
            syncData();
            mIsLogout = false;
            mIsInited = true;
        }

    }

    public long getCurrentUid(){
        return BusinessConfig.getInstance().getUserID();
    }

    /**
     * Only the flag change and the start of the async unregistering happen under the lock.
     * Clearing happens later in main-thread callbacks.
     */
    public void logout(){
        synchronized (this){
            mIsLogout = true;
            unRegisterAlarm();
        }
    }

    /**
     * 注册业务
     * @param pBusiness
     */
    public void registerBussiness(IAlarmBusiness pBusiness){
        // Null businesses and businesses with an empty code are ignored silently.
        if(pBusiness == null){
            return;
        }

        if(TextUtils.isEmpty(pBusiness.getBizCode())){
            return;
        }
        // On a duplicate the first registration is kept and only an error is logged.
        // `mBusinessList` is not touched here, because `getAllBusiness` rebuilds it when the sizes
        // differ.
        if(getAlarmBusiness(pBusiness.getBizCode().hashCode()) != null){
            Log.e("remind", "business " + pBusiness.getBizName() + " already registered");
        }else{
            Log.e("remind","registerBusiness "+pBusiness.getBizName() + " Code:"+pBusiness.getBizCode() + " HashCode:"+pBusiness.getBizCode().hashCode());
            mBusinessMap.put(pBusiness.getBizCode().hashCode(), pBusiness);
        }
    }

    /**
     * 根据code获得业务代码
     * @param bizCode
     * @return
     */
    public IAlarmBusiness getAlarmBusiness(String bizCode){
        // Empty codes give null without calling the lazy loader.
        IAlarmBusiness business = null;
        if(TextUtils.isEmpty(bizCode)){
            return business;
        }
        int hashCode = bizCode.hashCode();
        business = getAlarmBusiness(hashCode);

        // On a miss, the lazy loader is asked to register businesses from other components, and
        // the lookup is tried exactly once more. The result stays null if the code is still
        // unknown.
        if(business == null){
            RemindBusinessLazyLoader.initBusinessFromOtherComponent();
            business = getAlarmBusiness(hashCode);

        }

        return business;
    }

    /**
     * 根据code获得业务代码
     * @param bizCodeHashCode
     * @return
     */
    public IAlarmBusiness getAlarmBusiness(int bizCodeHashCode){
        IAlarmBusiness business = null;
        // A key of 0 returns null without consulting the map.
        if(bizCodeHashCode == 0){
            return  business;
        }
        business = mBusinessMap.get(bizCodeHashCode);

        return business;
    }

    /**
     * Returns null, not an empty list, when nothing is registered. The cached list is rebuilt only
     * when its size differs from the map's: with 2 cached and a third business registered, 2 != 3
     * forces a new copy.
     */
    private List<IAlarmBusiness> getAllBusiness(){
        List<IAlarmBusiness> businesses = null;
        if(mBusinessMap.size() <= 0){
            return businesses;
        }
        if(mBusinessList == null){
            mBusinessList = new ArrayList<>(mBusinessMap.values());
        }
        if(mBusinessList.size() != mBusinessMap.size()){
            mBusinessList = new ArrayList<>(mBusinessMap.values());
        }

        businesses = mBusinessList;
        return businesses;
    }

    /**
     * Emits the business list, or a single null when the map is empty, so subscribers must handle
     * null.
     */
    public Observable<List<IAlarmBusiness>> getAllBusinessObservable(){
        if(mBusinessMap.size() > 0) {
           return Observable.just(getAllBusiness())    ;
        }
        return Observable.just(null);
    }

    /**
     * 根据闹钟ID 获得闹钟数据
     * @param pAlarmID
     * @return
     */
    public IReceiveAlarm getReceiveAlarm(String pAlarmID){
        // Delegates to the storage service that the service factory currently holds, which
        // `clearData` clears on logout.
        return getStorageService().getByAlarmID(pAlarmID);
    }

    /**
     * 获取闹钟 http api service
     * @return
     */
    public IAlarmHttpService getHttpService(){
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    /**
     * 获取闹钟 store service
     * @return
     */
    public IAlarmStoreService getStorageService(){
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    /**
     * 获取闹钟 db service
     * @return
     */
    public IRemindDbService getRemindDbService(){
        return RemindServiceFactory.getInstance().getRemindDbService();
    }

    /**
     * 同步闹钟，并注册相关闹钟，弹出闹钟
     */
    public void syncData(){
        // The sync runs on the io scheduler. Success and failure both lead to
        // `registerAndPopUpAlarm` on the main thread, so locally stored alarms are still handled
        // when the server cannot be reached. The synced list itself is not used here.
        Log.e("remind","syncData");
        AlarmSynchronizer.getInstance().syncData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<IReceiveAlarm>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed sync still registers and shows whatever the businesses already have.
                registerAndPopUpAlarm();
            }

            @Override
            public void onNext(List<IReceiveAlarm> pEvents) {
                registerAndPopUpAlarm();
            }
        });
    }

    public boolean isLogout() {
        return mIsLogout;
    }

    /**
     * Loads every local remind off the main thread, then registers only those that report running.
     * Load errors are only printed, so nothing is registered for that business.
     */
    private void registerAndPopUpRemind(ILocalBusiness pBusiness){
        pBusiness.getRemindList().getAllRemindsAsync().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ILocalRemind>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<ILocalRemind> pReminds) {
                if(pReminds != null){
                    if(!pReminds.isEmpty()){
                        for(ILocalRemind remind:pReminds){
                            if(remind.isRunning()){
                                AlarmEventFactory.INSTANCE.registerLocalRemind(BusinessConfig.getInstance().getContext(),remind);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * 注册闹钟并弹出闹钟
     */
    private void registerAndPopUpAlarm(IAlarmBusiness pBusiness){
        // The need-show filter is applied before `observeOn`, so `checkNeedShowFunc` and the
        // provider checks are not moved onto the main thread by this chain. Only the dialog and
        // registration work below runs on the main thread.
        pBusiness.getReceivedAlarmList().getRunning().map(checkNeedShowFunc(pBusiness)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<IRecvRunningAlarm>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("remind", "registerAndPopUpAlarm error", e);
            }

            @Override
            public void onNext(List<IRecvRunningAlarm> pIRecvRunningAlarms) {
                // The list is null when the business had no running alarms, because
                // `checkNeedShowFunc` turns an empty list into null.
                if(pIRecvRunningAlarms != null){
                    if(pIRecvRunningAlarms.size() > 0){

                        for(IRecvRunningAlarm alarm:pIRecvRunningAlarms){
                            if(alarm != null){
                                // Alarms that are due or overdue are shown right away, and later
                                // ones are handed to the system scheduler. For example, a remind
                                // time of 10:00 checked at 10:05 shows a dialog, while checked at
                                // 9:55 it registers an alarm. Both paths cast to
                                // `BaseReceiveAlarm`.
                                if(System.currentTimeMillis() >= alarm.getRemindTime().getTime()) {
                                    Log.e("remind", "show alarm:" + alarm.getStatus());
                                    AlarmDialogManager.INSTANCE.show(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm) alarm);
                                }else{
                                    Log.e("remind", "register system alarm:" + alarm.getStatus());
                                    AlarmEventFactory.INSTANCE.registerAlarm(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm) alarm);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on type in order: a business that is an `ILocalBusiness` takes the remind path
     * even if it is also an `IRemindBussiness`. A business of neither type is skipped. An empty or
     * null registry does nothing.
     */
    private void registerAndPopUpAlarm(){
        List<IAlarmBusiness> businesses = getAllBusiness();
        if(businesses != null){
            if(businesses.size() > 0){
                for(IAlarmBusiness business:businesses) {
                    if(business instanceof ILocalBusiness){
                        registerAndPopUpRemind((ILocalBusiness)business);
                    }else if(business instanceof IRemindBussiness) {
                        checkBusinessEnableInBackgroundAndRegisterAlarm(business);
                    }
                }
            }
        }
    }

    /**
     * Calls `isEnable` on the io scheduler and reacts on the main thread. Only a true result leads
     * to alarm registration.
     */
    private void checkBusinessEnableInBackgroundAndRegisterAlarm(IAlarmBusiness pBusiness){
        final IAlarmBusiness business  = pBusiness;
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                // An exception from `isEnable` is printed and passed as `onError`, which is empty
                // below, so that business gets no alarm registration for this sync.
                try {
                    Boolean bEnable = ((IRemindBussiness)business).isEnable();
                    pSubscriber.onNext(bEnable);
                    pSubscriber.onCompleted();
                }catch (Exception e){
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean pEnable) {
                if(pEnable){
                    registerAndPopUpAlarm(business);
                }else{
                    Log.e("remind","Business Name:"+business.getBizName()+" disabled");
                }
            }
        });

    }

    /**
     * Builds the filter used by `registerAndPopUpAlarm`. A null or empty input becomes null. Only
     * businesses whose view provider implements `ICheckShowViewProvider` are filtered; for all
     * others the list passes through unchanged.
     */
    private Func1<List<IRecvRunningAlarm>, List<IRecvRunningAlarm>> checkNeedShowFunc(final IAlarmBusiness pBussiness){
        return  new Func1<List<IRecvRunningAlarm>, List<IRecvRunningAlarm>>() {
            @Override
            public List<IRecvRunningAlarm> call(List<IRecvRunningAlarm> pAlarms) {
                if(pAlarms == null){
                    return null;
                }
                if(pAlarms.isEmpty()){
                    return  null;
                }

                if(pBussiness.getViewProvider() instanceof ICheckShowViewProvider){
                    ICheckShowViewProvider provider = (ICheckShowViewProvider) pBussiness.getViewProvider();
                    pAlarms = collectNeedShow(provider,pAlarms);
                }

                return pAlarms;
            }
        };
    }

    /**
     * Returns a new list holding, in their original order, the alarms the provider accepts. An
     * exception for one alarm is printed and drops only that alarm, and the rest are still
     * checked.
     */
    private List<IRecvRunningAlarm> collectNeedShow(ICheckShowViewProvider pProvider,List<IRecvRunningAlarm> pAlarms){
        List<IRecvRunningAlarm> needShows = new ArrayList<>();
        for(IRecvRunningAlarm alarm:pAlarms){
            try{
                boolean bNeed = pProvider.isNeedShowSync(alarm);
                if(bNeed){
                    needShows.add(alarm);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return needShows;
    }
    /**
     * Called once per business when its stream terminates; Rx allows a stream only one terminal
     * event, completion or error. With 3 businesses, the third call makes the count equal 3, runs
     * `clearData` and resets the count to 0. All callers run on the main thread, so the increments
     * do not interleave.
     */
    private void clearBusinessData(int pSize){
        unRegisterCount ++;
        Log.e("remind","clearBusinessData count:"+unRegisterCount+" size:"+pSize);
        if(unRegisterCount == pSize){
            clearData();
            unRegisterCount = 0;
        }

    }

    /**
     * 注销所有业务的所有的闹钟
     */
    private void unRegisterAlarm() {
        Log.e("remind","unRegisterAlarm");
        final List<IAlarmBusiness> businesses = getAllBusiness();
        // With nothing registered there are no streams to wait for, so caches are cleared at once.
        if(businesses == null || businesses.isEmpty()){
            clearData();
        }
        if(businesses != null){
            if(businesses.size() > 0){
                for(final IAlarmBusiness business:businesses) {
                    // Local businesses go through `unregisterLocalRemind`. Every other business
                    // type, not only `IRemindBussiness`, has its running received alarms
                    // unregistered here.
                    if(business instanceof ILocalBusiness){
                        unregisterLocalRemind((ILocalBusiness)business,businesses);
                    }else {

                        business.getReceivedAlarmList().getRunning().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<IRecvRunningAlarm>>() {
                            @Override
                            public void onCompleted() {
                                // Both completion and error count toward `clearBusinessData`, so a
                                // failing business does not prevent the final clear.
                                Log.e("remind", "clearBusinessData completed name:" + business.getBizName());
                                clearBusinessData(businesses.size());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("remind", "clearBusinessData error name:" + business.getBizName());
                                clearBusinessData(businesses.size());
                            }

                            @Override
                            public void onNext(List<IRecvRunningAlarm> pIRecvRunningAlarms) {
                                if (pIRecvRunningAlarms != null) {
                                    if (pIRecvRunningAlarms.size() > 0) {

                                        for (IRecvRunningAlarm alarm : pIRecvRunningAlarms) {
                                            if (alarm != null) {

                                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm) alarm);

                                            }
                                        }
                                    }
                                }

                            }
                        });

                    }
                }
            }

        }
    }

    /**
     * Unregisters every local remind the business holds, whether running or not. Completion and
     * error each report one finished business, using the size of the list taken at logout.
     */
    private void unregisterLocalRemind(final ILocalBusiness pBusiness,final List<IAlarmBusiness> pBusinesses){
        pBusiness.getRemindList().getAllRemindsAsync().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ILocalRemind>>() {
            @Override
            public void onCompleted() {
                Log.e("remind", "clearBusinessData completed name:" + pBusiness.getBizName());
                clearBusinessData(pBusinesses.size());
            }

            @Override
            public void onError(Throwable e) {
                Log.e("remind", "clearBusinessData completed name:" + pBusiness.getBizName());
                clearBusinessData(pBusinesses.size());
            }

            @Override
            public void onNext(List<ILocalRemind> pReminds) {
                if(pReminds != null){
                    for(ILocalRemind remind:pReminds){

                        AlarmEventFactory.INSTANCE.unRegisterLocalRemind(BusinessConfig.getInstance().getContext(),remind);
                    }
                }
            }
        });
    }

    /**
     * Ends a session. It resets `mIsInited` so `init` works again, clears the service factory,
     * synchronizer, dispatcher, user and creation caches, and empties the registry. Businesses
     * must be registered again afterwards, either directly or through the lazy loader in
     * `getAlarmBusiness(String)`.
     */
    private void clearData(){
        Log.e("remind","clearData");
        mIsInited = false;
        RemindServiceFactory.getInstance().clear();
        AlarmSynchronizer.getInstance().clear();
        AlarmDispatchFactory.getInstance().clear();
        UserCache.getInstance().clear();
        CreateAlarmCacheManager.getInstance().clear();
        mBusinessMap.clear();
        mBusinessList = null;
    }


}
