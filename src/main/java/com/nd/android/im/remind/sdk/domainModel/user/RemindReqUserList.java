/*
 * Base class for user lists tied to one business code. Subclasses supply the actual batch add,
 * batch delete, paged fetch and user construction; this class wraps them in Observables and
 * reports exceptions through onError. Single-user add and delete put the ID into a one-element
 * list, call the batch version and take its first result. It also keeps a "don't ask recently"
 * record in the alarm storage service, keyed by business code, user ID and getUserType. isNeedAsk
 * compares that record's age against BusinessConfig.RECENT_EXPIRE.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.IUserHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.UserBriefInfoList;
import com.nd.android.im.remind.sdk.basicService.enumConst.UserType;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class RemindReqUserList implements IUserList {
    /**
     * Business code that forms part of the key for the no-ask records.
     */
    protected String mBizCode = "";
    protected boolean mLoadSuccess = false;

    public RemindReqUserList(){

    }

    public RemindReqUserList(String pBizCode){
        mBizCode = pBizCode;
    }

    protected IUserHttpService getHttpService(){
        return RemindServiceFactory.getInstance().getUserHttpService();
    }

    private IAlarmStoreService getStoreService(){
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    /**
     * 批量添加用户的实现方式
     */
    protected abstract List<RemindReqUser> doAdd(List<Long> pUserIDs) throws DaoException;

    /**
     * 批量添加用户
     */
    @Override
    public Observable<List<RemindReqUser>> addUsers(final List<Long> pUserIDs) {
        return Observable.create(new Observable.OnSubscribe<List<RemindReqUser>>() {
            @Override
            public void call(Subscriber<? super List<RemindReqUser>> pSubscriber) {
                try{
                    // doAdd runs at subscription time. Any Exception from the subclass, not just
                    // DaoException, is sent to onError.
                    List<RemindReqUser> result = doAdd(pUserIDs);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                }catch (Exception pE){
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    /**
     * 添加用户
     *
     * @param pUserID 用户id
     * @return RemindReqUser 添加的用户
     */
    @Override
    public Observable<RemindReqUser> addUser(final Long pUserID) {
        List<Long> uids = new ArrayList<>();
        uids.add(pUserID);
        return addUsers(uids).map(new Func1<List<RemindReqUser>, RemindReqUser>() {

            @Override
            public RemindReqUser call(List<RemindReqUser> pUsers) {
                // A null or empty batch result maps to null. For example, adding user 5 with a
                // batch result of [user5] emits user5.
                return ((pUsers == null) || (pUsers.size() <=0 ) )? null : pUsers.get(0);
            }
        });
    }

    /**
     * Part of the no-ask storage key. A subclass that overrides it keeps its own records separate
     * from those stored under UserType.All.
     */
    protected String getUserType(){
        return UserType.All.getValue();
    }
    /**
     * 记录该用户最近不再询问
     *
     * @param pUserID 用户id
     * @return boolean
     */

    @Override
    public Observable<Boolean> donotAskRecent(final Long pUserID) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                // The timestamp is taken when the Observable is subscribed, not when
                // donotAskRecent is called. saveOrUpdateRecent with the same key refreshes the
                // time on repeat calls.
                Long addTime = System.currentTimeMillis() ;
                getStoreService().saveOrUpdateRecent(mBizCode,pUserID,getUserType(),addTime);
                pSubscriber.onNext(true);
                pSubscriber.onCompleted();
            }
        });
    }

    /**
     * 判断是否再次提醒
     *
     * @param pUserID 用户id
     * @return boolean
     */
    @Override
    public Observable<Boolean> isNeedAsk(final Long pUserID) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                // With no stored record the user has never opted out, so asking is needed.
                RecentNoAskEntity entity = getStoreService().getRecent(mBizCode,pUserID,getUserType());
                if(entity == null){
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                    return;
                }
                long addTime = entity.getAddTime();
                // Strict comparison in milliseconds. A record added at time A with RECENT_EXPIRE R
                // still suppresses asking at exactly A + R and allows it from A + R + 1. An
                // aged-out record is left in storage.
                if((System.currentTimeMillis() - addTime) > BusinessConfig.RECENT_EXPIRE){
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                }else {
                    pSubscriber.onNext(false);
                    pSubscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 批量删除用户的实现方式
     */
    protected abstract List<RemindReqUser> doDel(List<Long> pUserIDs) throws DaoException;

    /**
     * 批量删除用户
     *
     * @param pUserIDs 要删除的用户id List
     * @return List UserInfo 被删除的用户列表
     */
    @Override
    public Observable<List<RemindReqUser>> delUsers(final List<Long> pUserIDs) {
        return Observable.create(new Observable.OnSubscribe<List<RemindReqUser>>() {
            @Override
            public void call(Subscriber<? super List<RemindReqUser>> pSubscriber) {
                try{
                    // Same pattern as addUsers: the subclass delete runs on subscription and any
                    // Exception goes to onError.
                    List<RemindReqUser> result = doDel(pUserIDs);
                    pSubscriber.onNext(result);
                    pSubscriber.onCompleted();
                }catch (Exception pE){
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    /**
     * 删除用户
     *
     * @param pUser 用户id
     * @return RemindReqUser 被删除的用户
     */
    @Override
    public Observable<RemindReqUser> delUser(final Long pUser) {
        List<Long> uids = new ArrayList<>();
        uids.add(pUser);
        return delUsers(uids).map(new Func1<List<RemindReqUser>, RemindReqUser>() {

            @Override
            public RemindReqUser call(List<RemindReqUser> pUsers) {
                // A null or empty deletion result maps to null; otherwise the first removed user
                // is emitted.
                return ((pUsers == null) || (pUsers.size() <=0 ) )? null : pUsers.get(0);
            }
        });
    }

    /**
     * Subclass fetch of one page of user IDs, starting at pOffset and requested with page size
     * pSize.
     */
    protected abstract UserBriefInfoList getUserList(int pOffset, int pSize) throws DaoException;

    /**
     * Builds the user object for one ID taken from a fetched page.
     */
    protected abstract RemindReqUser generateUser(long pUserID);

    protected Observable<List<RemindReqUser>> getUserListFromNet() {
        return Observable.create(new Observable.OnSubscribe<List<RemindReqUser>>() {
            @Override
            public void call(Subscriber<? super List<RemindReqUser>> pSubscriber) {
                // Offset equals the number of user IDs gathered so far and is sent as the start of
                // the next page.
                int offset = 0;
                UserBriefInfoList response = null;
                List<RemindReqUser> list = new ArrayList<>();
                try {
                    // Paging continues while a page comes back full. With PageSize 20 and pages of
                    // 20, 20 and 7, three requests are made at offsets 0, 20 and 40, collecting 47
                    // users. If the last page holds exactly 20, one more request returns an empty
                    // page and the loop stops.
                    do{
                        response= getUserList(offset,BusinessConfig.PageSize);
                        // A null user list ends paging, and the users collected so far are still
                        // emitted.
                        if((response.getUsers() == null) || (response.getUsers().size() < 0) ){
                            break ;
                        }
                        for(long uid:response.getUsers()){
                            RemindReqUser user = generateUser(uid);
                            list.add(user);
                        }
                        // advance to the next page
                        offset += response.getUsers().size();
                    }while (response.getUsers().size() >= BusinessConfig.PageSize);
                }catch (DaoException pE){
                    pE.printStackTrace();
                    // On DaoException the partly built list is dropped and only onError is sent;
                    // the return skips the onNext below.
                    pSubscriber.onError(pE);
                    return;
                }
                pSubscriber.onNext(list);
                pSubscriber.onCompleted();
            }
        });
    }

}
