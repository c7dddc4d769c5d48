/*
 * Manages reminds the current user created: it validates and submits new ones, deletes them, and
 * reads them from the local database or from the server. Each read comes as a blocking Sync method
 * plus an Observable wrapper that runs it on subscription. Server reads save each fetched record
 * into the local database through saveOrUpdate before wrapping it in a CreatedRemind, so later
 * database reads see what the server last returned. Database list reads filter by business code
 * and the configured user ID, while the server list call passes only the business code.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.sdk.basicService.dao.converter.RemindDataConverter;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.android.im.remind.sdk.domainModel.remind.CreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 我创建的测醒(发送的)列表
 */
public class MyCreatedRemindList extends BaseRemindList implements ICreatedRemindList {

    public MyCreatedRemindList(String pBizID, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        super(pBizID, pHttpService, pDbService);
    }

    /**
     * 创建测醒
     *
     * @param pParam 创建参数
     * @return 创建的测醒
     */
    @Override
    public Observable<ICreatedRemind> createRemind(final CreateRemindParam pParam) {
        // 校验参数
        if (!TextUtils.isEmpty(pParam.getBizCode())
                && !TextUtils.isEmpty(pParam.getBizOrderNo())
                && pParam.getSender() > 0
                && pParam.getRecver() > 0
                && pParam.getModalities() != null
                && pParam.getModalities().size() > 0
                && !TextUtils.isEmpty(pParam.getTitle())
                && pParam.getContents() != null
                && pParam.getContents().size() > 0
                && pParam.getStrategies() != null
                && pParam.getStrategies().size() > 0) {
            // Validation runs when createRemind is called, not on subscription. A request with,
            // say, sender 0 or an empty strategy list never reaches the server and gets the error
            // Observable below instead.
            return Observable.create(new Observable.OnSubscribe<ICreatedRemind>() {
                @Override
                public void call(Subscriber<? super ICreatedRemind> pSubscriber) {
                    try {
                        CreateRemindBean bean = new CreateRemindBean();
                        bean.setBizCode(pParam.getBizCode());
                        bean.setBizOrderNo(pParam.getBizOrderNo());
                        bean.setSender(pParam.getSender());
                        bean.setReceiver(pParam.getRecver());
                        bean.setRemindType(pParam.getModalities());
                        bean.setTitle(pParam.getTitle());
                        bean.setContents(pParam.getContents());
                        bean.setStrategies(pParam.getStrategies());

                        // The create response is used only for its remind ID, so the full record
                        // is fetched back from the server, and that copy is both cached locally
                        // and wrapped. If the get or the save throws after create succeeded, the
                        // remind exists on the server but the subscriber still receives an error.
                        RemindResult result = mHttpService.create(bean);
                        RemindBean newBean = mHttpService.get(result.getRemindID());
                        RemindEntity entity = RemindDataConverter.getFromBean(newBean);
                        mDbService.saveOrUpdate(entity);

                        CreatedRemind remind = new CreatedRemind(newBean, mHttpService, mDbService);
                        pSubscriber.onNext(remind);
                        pSubscriber.onCompleted();
                    } catch (Exception pE) {
                        ThrowableExtension.printStackTrace(pE);
                        pSubscriber.onError(pE);
                    }
                }
            });
        } else {
            // Bad input is returned as an error Observable rather than thrown, so callers handle
            // it through the same onError path as service failures.
            return Observable.error(new IllegalArgumentException("create remind error with invalid argument"));
        }
    }

    @Override
    public Observable<Boolean> delete(String pRemindID) {
        return super.deleteRemind(pRemindID);
    }

    @Override
    public Observable<List<ICreatedRemind>> getFromDb(final int pOffset, final int pLimit) {
        return Observable.create(new Observable.OnSubscribe<List<ICreatedRemind>>() {
            @Override
            public void call(Subscriber<? super List<ICreatedRemind>> pSubscriber) {
                // Unlike the server wrappers, this call has no try/catch, and a null list from the
                // database is emitted as null.
                List<ICreatedRemind> list = getFromDbSync(pOffset, pLimit);
                pSubscriber.onNext(list);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public List<ICreatedRemind> getFromDbSync(int pOffset, int pLimit) {
        // Rows are matched on this list's business code with the current user as sender, and
        // pOffset and pLimit are passed straight through. A null result from the database yields
        // null rather than an empty list, so callers must check for both.
        List<RemindEntity> dbEntities = mDbService.getBySender(mBizCode, getUid(), pOffset, pLimit);
        List<ICreatedRemind> listCreated = null;
        if (dbEntities != null) {
            listCreated = new ArrayList<>();
            for (RemindEntity entity : dbEntities) {
                RemindBean bean = RemindDataConverter.getFromEntity(entity);
                ICreatedRemind remind = new CreatedRemind(bean, mHttpService, mDbService);
                listCreated.add(remind);
            }
        }
        return listCreated;
    }

    @Override
    public Observable<ICreatedRemind> getFromDb(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<ICreatedRemind>() {
            @Override
            public void call(Subscriber<? super ICreatedRemind> pSubscriber) {
                // Emits null when no row has this ID. The lookup is by ID only and is not
                // restricted to the current user or business code.
                ICreatedRemind remind = getFromDbSync(pRemindID);
                pSubscriber.onNext(remind);
                pSubscriber.onCompleted();
            }
        });
    }

    @Override
    public ICreatedRemind getFromDbSync(String pRemindID) {
        RemindEntity entity = mDbService.get(pRemindID);
        ICreatedRemind remind = null;
        if (entity != null) {
            RemindBean bean = RemindDataConverter.getFromEntity(entity);
            remind = new CreatedRemind(bean, mHttpService, mDbService);
        }
        return remind;
    }

    @Override
    public Observable<List<ICreatedRemind>> getFromServer(final int pOffset, final int pLimit) {
        return Observable.create(new Observable.OnSubscribe<List<ICreatedRemind>>() {
            @Override
            public void call(Subscriber<? super List<ICreatedRemind>> pSubscriber) {
                try {
                    List<ICreatedRemind> list = getFromServerSync(pOffset, pLimit);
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
    public List<ICreatedRemind> getFromServerSync(int pOffset, int pLimit) throws Exception {
        // No user ID is sent here; the server call takes only the business code and the page
        // bounds. A bean the converter cannot turn into an entity is skipped entirely, so the
        // result can be shorter than the server page: 10 beans with one failed conversion give 9
        // reminds.
        List<RemindBean> list = mHttpService.getCreated(mBizCode, pOffset, pLimit);
        List<ICreatedRemind> listCreated = null;
        if (list != null) {
            listCreated = new ArrayList<>();
            for (RemindBean bean : list) {
                RemindEntity entity = RemindDataConverter.getFromBean(bean);
                if (entity != null) {
                    mDbService.saveOrUpdate(entity);
                    ICreatedRemind remind = new CreatedRemind(bean, mHttpService, mDbService);
                    listCreated.add(remind);
                }
            }
        }
        return listCreated;
    }

    @Override
    public Observable<ICreatedRemind> getFromServer(final String pRemindID) {
        return Observable.create(new Observable.OnSubscribe<ICreatedRemind>() {
            @Override
            public void call(Subscriber<? super ICreatedRemind> pSubscriber) {
                try {
                    ICreatedRemind remind = getFromServerSync(pRemindID);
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
    public ICreatedRemind getFromServerSync(String pRemindID) throws DaoException {
        // Returns null both when the server returns no bean and when the bean cannot be converted.
        // Only a converted bean is cached and returned.
        RemindBean bean = mHttpService.get(pRemindID);
        ICreatedRemind remind = null;
        if (bean != null) {
            RemindEntity entity = RemindDataConverter.getFromBean(bean);
            if (entity != null) {
                mDbService.saveOrUpdate(entity);
                remind = new CreatedRemind(bean, mHttpService, mDbService);
            }
        }
        return remind;
    }
}
