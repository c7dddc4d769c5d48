/*
 * Wraps one RemindRequestBean as an IRemindRequest. The read methods pass through to the bean,
 * turning epoch-millisecond fields into Date objects and remind type strings into RemindType
 * values. accept and refuse send the decision through the request HTTP service from
 * RemindServiceFactory. When the server echoes back the same request ID, they write the new auth
 * status into the wrapped bean, so later getAuthStatus calls see it. Both return Observables built
 * with Observable.create, so the network call happens on subscription, and each new subscription
 * makes its own call.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindRequestResult;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.enumConst.RemindAuthStatus;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 提醒请求类型 - 实现类
 *
 */
public class RemindRequest implements  IRemindRequest, Serializable {

    /**
     * Wrapped bean, held by reference. Every getter reads it directly, so it must be set before
     * they are called; only accept and refuse check it for null.
     */
    private RemindRequestBean mData = null;

    public RemindRequest(){

    }

    public RemindRequest(RemindRequestBean pData){
        mData = pData;
    }

    /**
     * 获取缓存服务
     */
    private RemindRequestCache getCacheService(){
        return RemindRequestCache.getInstance();
    }

    /**
     * 获取网络服务
     */
    private IRemindRequestHttpService getHttpService(){
        // The service is looked up through the factory on each call and is never stored in a field
        // of this Serializable object.
        RemindServiceFactory factory = RemindServiceFactory.getInstance();
        return factory.getRemindRequestHttpService();
    }


    @Override
    public String getAuthStatus() {
        return mData.getAuthStatus();
    }

    @Override
    public String getRemindID() {
        return mData.getRemindID();
    }

    @Override
    public boolean isExpired() {
        // Expiry uses a strict comparison in milliseconds. For example, with remind time T and
        // Alarm_EXPIRE_DELAY D, the request is still not expired at exactly T + D and becomes
        // expired at T + D + 1 ms.
        return (System.currentTimeMillis() > (getRemindTime().getTime() + BusinessConfig.Alarm_EXPIRE_DELAY));
    }

    @Override
    public Observable<Boolean> accept() {
        // Without a bean there is no remind ID to send, so false is emitted at once and no network
        // call is made.
        if(mData == null){
            return Observable.just(false);
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try{
                    // Synchronous HTTP call that runs on whichever thread subscribes, once per
                    // subscription.
                    RemindRequestResult response = getHttpService().AcceptRequest(mData.getRemindID());
                    // Success needs a non-null response whose request ID matches this remind ID,
                    // ignoring case. A null or mismatched response yields false through onNext
                    // rather than an error.
                    if((response != null) && (response.getRequestID().equalsIgnoreCase(mData.getRemindID()))){
                        // Local status changes only after the server confirms, so getAuthStatus
                        // reflects the decision without a refetch.
                        mData.setAuthStatus(RemindAuthStatus.Accept.getValue());
                        pSubscriber.onNext(true);
                        pSubscriber.onCompleted();
                    }else {
                        pSubscriber.onNext(false);
                        pSubscriber.onCompleted();
                    }
                }catch (DaoException pE){
                    pE.printStackTrace();
                    // Only DaoException is caught and passed to onError; other exceptions are not
                    // caught here.
                    pSubscriber.onError(pE);
                }
            }
        });

    }

    @Override
    public Observable<Boolean> refuse() {
        if(mData == null){
            return Observable.just(false);
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try{
                    RemindRequestResult response = getHttpService().RefuseRequest(mData.getRemindID());
                    if((response != null) && (response.getRequestID().equalsIgnoreCase(mData.getRemindID()))){
                        // Same flow as accept, but a confirmed response stores the Refuse status
                        // value.
                        mData.setAuthStatus(RemindAuthStatus.Refuse.getValue());
                        pSubscriber.onNext(true);
                        pSubscriber.onCompleted();
                    }else {
                        pSubscriber.onNext(false);
                        pSubscriber.onCompleted();
                    }
                }catch (DaoException pE){
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    /**
     * Returns the same bean instance, so changes made through it show up in this object's getters.
     */
    public RemindRequestBean getData() {
        return mData;
    }

    @Override
    public String getBizCode() {
        return mData.getBizCode();
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public long getSender() {
        return mData.getSender();
    }

    @Override
    public Observable<IUser> getSenderInfo() {
        return UserCenterUtils.getUserInfo(getSender());
    }

    @Override
    public long getReceiver() {
        return mData.getReceiver();
    }

    @Override
    public Observable<IUser> getReceiverInfo() {
        return UserCenterUtils.getUserInfo(getReceiver());
    }

    @Override
    public Date getCreateTime() {
        // Each call builds a new Date from the stored milliseconds, so changing the returned Date
        // does not touch the bean.
        return new Date(mData.getCreateTime());
    }

    @Override
    public Date getUpdateTime() {
        return new Date(mData.getUpdateTime());
    }

    @Override
    public Date getRemindTime() {
        return new Date(mData.getRemindTime());
    }

    @Override
    public boolean isCyclic() {
        // Reports non-cyclic no matter what the bean holds.
        return false;
    }

    @Override
    public List<RemindType> getRemindType() {
        // Each string is mapped with RemindType.getType and dropped if that gives null. For
        // example, two strings of which only one maps give a one-element list. A null bean list
        // gives an empty list, never null.
        List<RemindType> list = new ArrayList<>();
        if(mData.getRemindType() != null) {
            for(String type:mData.getRemindType()){
                RemindType remindType = RemindType.getType(type);
                if(remindType != null){
                    list.add(remindType);
                }
            }
        }
        return list;
    }

    @Override
    public List<AlarmContentText> getContentText() {
        return mData.getContentText();
    }

    @Override
    public List<BaseAlarmContent> getContentOthers() {
        return mData.getContentOthers();
    }

    @Override
    public List<BaseRemindStrategy> getStrategies() {
        return mData.getStrategies();
    }
}
