/*
 * Base for reminders that live on the server and are mirrored in the local database. Each state
 * change (pause, restart, finish) first calls the HTTP service with the reminder ID, then sets the
 * matching status on the shared bean and writes the whole bean back through updateDbData; if the
 * HTTP call throws, neither the status nor the database changes. The Observable forms run the Sync
 * methods when subscribed and pass a DaoException to onError.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.base.BaseRemind;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseOnlineRemind extends BaseRemind implements IOnlineRemind{

    /**
     * Protected so subclasses such as CreatedRemind can make their own server calls and saves.
     */
    protected IRemindHttpService mHttpService = null;
    protected IRemindDbService mDbService = null;

    public BaseOnlineRemind(RemindBean pData, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pData);

        // Rejects a missing service up front so every later method can use both without null
        // checks.
        if (pHttpService == null || pDbService == null) {
            throw new IllegalArgumentException("argument error, httpService:" + pHttpService + " dbService:" + pDbService);
        }
        mHttpService = pHttpService;
        mDbService = pDbService;
    }

    @Override
    public Observable<Boolean> pause() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    Boolean bResult = pauseSync();
                    pSubscriber.onNext(bResult);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean pauseSync() throws DaoException {
        // The server call comes first: if it throws DaoException the local status is left as it
        // was, so local state only advances once the call returns.
        mHttpService.pause(mData.getRemindID());

        mData.setStatus(RemindStatus.PAUSED.getValue());
        // The Boolean reports only whether the local save worked; the server step has no part in
        // it.
        return updateDbData();
    }

    @Override
    public Observable<Boolean> restart() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    boolean bResult = restartSync();
                    pSubscriber.onNext(bResult);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean restartSync() throws DaoException {
        // Same order as pause: server first, then status and local save.
        mHttpService.restart(mData.getRemindID());

        mData.setStatus(RemindStatus.RESTARTED.getValue());
        return updateDbData();
    }

    @Override
    public Observable<Boolean> finish() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    Boolean bResult = finishSync();
                    pSubscriber.onNext(bResult);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean finishSync() throws DaoException {
        mHttpService.finish(mData.getRemindID());

        mData.setStatus(RemindStatus.FINISHED.getValue());
        return updateDbData();
    }

    @Override
    public boolean stickWithUCServer() {
        // Fixed at false for this class and every subclass that does not override it.
        return false;
    }

    /**
     * 将RemindBean保存到本地
     */
    protected boolean updateDbData(){
        // Converts the whole current bean, so any earlier in-memory edits are saved together with
        // the new status.
        RemindEntity remindEntity = RemindDataConverter.getFromBean(mData);
        return mDbService.saveOrUpdate(remindEntity);
    }

}
