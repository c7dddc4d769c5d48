/*
 * A server-held reminder in the created state that can also be edited or rolled back. modifySync
 * sends the new values to the server, then copies only the non-empty ones into the shared bean
 * before saving it locally; rollbackSync calls the server, sets ROLLBACK status and saves. The
 * Observable forms run these Sync methods when subscribed and report a DaoException through
 * onError, as the base class does for pause, restart and finish.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CreatedRemind extends BaseOnlineRemind implements ICreatedRemind {

    public CreatedRemind(RemindBean pData, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pData, pHttpService, pDbService);

    }

    @Override
    public Observable<Boolean> modify(final String pTitle, final List<BaseAlarmContent> pContents, final List<BaseRemindStrategy> pStrategies) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    Boolean bResult = modifySync(pTitle, pContents, pStrategies);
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
    public Boolean modifySync(String pTitle, List<BaseAlarmContent> pContents, List<BaseRemindStrategy> pStrategies) throws DaoException {
        // The server receives the arguments exactly as passed, null or empty ones included, while
        // the local copy below skips them.
        mHttpService.modify(mData.getRemindID(), pTitle, pContents, pStrategies);

        // Locally, an empty argument keeps the current value; e.g. an empty title with two
        // contents and null strategies changes only the contents.
        if (!TextUtils.isEmpty(pTitle)){
            mData.setTitle(pTitle);
        }
        if (pContents != null && pContents.size() > 0){
            mData.setContents(pContents);
        }
        if (pStrategies != null && pStrategies.size() > 0){
            mData.setStrategies(pStrategies);
        }

        // Same conversion and save as updateDbData; returns false if the local save fails even
        // though the server call already returned.
        RemindEntity remindEntity = RemindDataConverter.getFromBean(mData);
        return mDbService.saveOrUpdate(remindEntity);
    }

    @Override
    public Observable<Boolean> rollback() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    Boolean bResult = rollbackSync();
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
    public Boolean rollbackSync() throws DaoException {
        // If the server call throws, the status stays unchanged and nothing is saved.
        mHttpService.rollback(mData.getRemindID());

        // Saves the whole bean, so any unsaved in-memory edits are written along with the ROLLBACK
        // status.
        mData.setStatus(RemindStatus.ROLLBACK.getValue());
        RemindEntity remindEntity = RemindDataConverter.getFromBean(mData);
        return mDbService.saveOrUpdate(remindEntity);
    }

}
