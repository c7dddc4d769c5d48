/*
 * Manages reminds the current user received, with the same set of operations as the created list:
 * delete, database reads and server reads. Each read comes as a blocking Sync method and an
 * Observable wrapper that runs it on subscription. Database list reads filter by business code
 * with the current user as receiver, while single-ID reads match on ID only. The two server modes
 * differ: a single remind fetched by ID is saved into the local database, but the paged received
 * list is wrapped in RecvRemind objects without being cached.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.IRecvRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.RecvRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 我收到的测醒列表
 */
public class MyRecvRemindList extends BaseRemindList implements IRecvRemindList {

    public MyRecvRemindList(String pBizCode, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pBizCode, pHttpService, pDbService);
    }

    @Override
    public Observable<Boolean> delete(String pRemindID) {
        return super.deleteRemind(pRemindID);
    }

    @Override
    public Observable<List<IRecvRemind>> getFromDb(final int pOffset, final int pLimit) {
        return Observable.create(new Observable.OnSubscribe<List<IRecvRemind>>() {
            @Override
            public void call(Subscriber<? super List<IRecvRemind>> pSubscriber) {
                // A null list from the database is emitted as null, and database exceptions are
                // not caught in this wrapper.
                List<IRecvRemind> recvReminds = getFromDbSync(pOffset, pLimit);
                pSubscriber.onNext(recvReminds);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public List<IRecvRemind> getFromDbSync(int pOffset, int pLimit) {
        // Paging works as in the created list, but rows are matched on receiver rather than
        // sender, using the user ID read from the business configuration at call time.
        List<RemindEntity> dbEntities = mDbService.getByReceiver(mBizCode, getUid(), pOffset, pLimit);
        List<IRecvRemind> listRecved = null;
        if (dbEntities != null) {
            listRecved = new ArrayList<>();
            for (RemindEntity entity : dbEntities) {
                RemindBean bean = RemindDataConverter.getFromEntity(entity);
                IRecvRemind remind = new RecvRemind(bean, mHttpService, mDbService);
                listRecved.add(remind);
            }
        }
        return listRecved;
    }

    @Override
    public Observable<IRecvRemind> getFromDb(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<IRecvRemind>() {
            @Override
            public void call(Subscriber<? super IRecvRemind> pSubscriber) {
                // Emits null when no stored row matches the ID.
                IRecvRemind remind = getFromDbSync(pRemindID);
                pSubscriber.onNext(remind);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public IRecvRemind getFromDbSync(String pRemindID) {
        RemindEntity entity = mDbService.get(pRemindID);
        RecvRemind remind = null;
        if (entity != null) {
            RemindBean bean = RemindDataConverter.getFromEntity(entity);
            remind = new RecvRemind(bean, mHttpService, mDbService);
        }
        return remind;
    }

    @Override
    public Observable<List<IRecvRemind>> getFromServer(final int pOffset, final int pLimit) {
        return Observable.create(new Observable.OnSubscribe<List<IRecvRemind>>() {
            @Override
            public void call(Subscriber<? super List<IRecvRemind>> pSubscriber) {
                try {
                    List<IRecvRemind> list = getFromServerSync(pOffset, pLimit);
                    pSubscriber.onNext(list);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    ThrowableExtension.printStackTrace(pE);
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public List<IRecvRemind> getFromServerSync(int pOffset, int pLimit) throws Exception {
        // Beans go straight into RecvRemind objects with no conversion or saveOrUpdate. A page
        // fetched here therefore does not show up in getFromDbSync results, and no bean is
        // dropped: 10 beans give 10 reminds.
        List<RemindBean> list = mHttpService.getReceived(mBizCode, pOffset, pLimit);
        List<IRecvRemind> listRecved = null;
        if (list != null) {
            listRecved = new ArrayList<>();
            for (RemindBean bean : list) {
                IRecvRemind remind = new RecvRemind(bean, mHttpService, mDbService);
                listRecved.add(remind);
            }
        }
        return listRecved;
    }

    @Override
    public Observable<IRecvRemind> getFromServer(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<IRecvRemind>() {
            @Override
            public void call(Subscriber<? super IRecvRemind> pSubscriber) {
                try {
                    // Only DaoException is caught, the one exception getFromServerSync declares.
                    IRecvRemind remind = getFromServerSync(pRemindID);
                    pSubscriber.onNext(remind);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    ThrowableExtension.printStackTrace(pE);
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public IRecvRemind getFromServerSync(final String pRemindID) throws DaoException {
        // Unlike the paged path, this path converts and caches the bean. It returns null when the
        // server returns no bean or conversion yields no entity.
        RemindBean bean = mHttpService.get(pRemindID);
        RecvRemind remind = null;
        if (bean != null) {
            RemindEntity entity = RemindDataConverter.getFromBean(bean);
            if (entity != null) {
                mDbService.saveOrUpdate(entity);
                remind = new RecvRemind(bean, mHttpService, mDbService);
            }
        }
        return remind;
    }
}
