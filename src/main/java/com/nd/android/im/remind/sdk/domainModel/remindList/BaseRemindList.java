/*
 * Holds the business code and the HTTP and database services shared by the sent and received
 * remind lists. It also supplies the delete flow both lists use: the remind is removed on the
 * server first, then from the local database, and the result is true only if both calls return
 * without throwing. The current user ID used by list queries is read from the global business
 * configuration on each call.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;

import rx.Observable;
import rx.Subscriber;

/**
 * 测醒列表基类
 */
public abstract class BaseRemindList {

    protected String mBizCode = "";
    protected IRemindHttpService mHttpService = null;
    protected IRemindDbService mDbService = null;

    public BaseRemindList(String pBizCode, IRemindHttpService pHttpService, IRemindDbService pDbService) {
        mBizCode = pBizCode;
        mHttpService = pHttpService;
        mDbService = pDbService;
    }

    /**
     * 删除测醒
     *
     * @param pRemindID 测醒id
     * @return 删除是否成功
     */
    protected Observable<Boolean> deleteRemind(final String pRemindID) {
        // Nothing runs until subscription. An exception from either service is printed and passed
        // to onError, so if the server delete succeeds but the local delete throws, the subscriber
        // still gets an error.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    mHttpService.delete(pRemindID);
                    mDbService.delete(pRemindID);
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    ThrowableExtension.printStackTrace(pE);
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    protected long getUid() {
        return BusinessConfig.getInstance().getUserID();
    }
}
