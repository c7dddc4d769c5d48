/*
 * Fetches the reminder permission requests for one business code from the request HTTP service,
 * wraps each bean as a RemindRequest, and passes them to the RemindRequestCache singleton before
 * emitting. The unprocessed, accepted and refused views all reuse getAllRequests and filter its
 * result by auth status, so subscribing to any of them triggers a fresh network fetch.
 * getRequestByID fetches a single request and adds it to the same cache. Network failures reach
 * subscribers as onError carrying the DaoException.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindRequestHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindRequestListBean;
import com.nd.android.im.remind.sdk.enumConst.RemindAuthStatus;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RemindRequestList implements IRemindRequestList {

    /**
     * Business code passed to getRequestList on every fetch; it is set only by the constructor.
     */
    private String mBizCode = "";

    public RemindRequestList(){

    }

    public RemindRequestList(String pBizCode){
        mBizCode = pBizCode;
    }

    /**
     * 获取权限请求的本地缓存服务
     * @return RemindRequestCache
     */
    private RemindRequestCache getRequestCache(){
        return RemindRequestCache.getInstance();
    }

    /**
     * 获取权限请求的网络服务
     * @return IRemindRequestHttpService
     */
    private IRemindRequestHttpService getRequestHttpService(){
        return RemindServiceFactory.getInstance().getRemindRequestHttpService();
    }

    /**
     * 获取尚未处理的权限申请列表 - 新权限申请
     * @return IRemindRequest List
     */
    @Override
    public Observable<List<IRemindRequest>> getUnProcessRequest() {
        // Filtering runs in map after the full list is emitted. When getAllRequests emits null,
        // the filter passes that null on unchanged.
        return getAllRequests().map(new Func1<List<IRemindRequest>, List<IRemindRequest>>() {
            @Override
            public List<IRemindRequest> call(List<IRemindRequest> pList) {
                return getRequestListByStatus(pList, RemindAuthStatus.UnAuthorize);
            }
        });
    }

    @Override
    public Observable<List<IRemindRequest>> getAcceptRequest() {
        return getAllRequests().map(new Func1<List<IRemindRequest>, List<IRemindRequest>>() {
            @Override
            public List<IRemindRequest> call(List<IRemindRequest> pList) {
                return getRequestListByStatus(pList, RemindAuthStatus.Accept);
            }
        });
    }

    @Override
    public Observable<List<IRemindRequest>> getRefusedRequest() {
        return getAllRequests().map(new Func1<List<IRemindRequest>, List<IRemindRequest>>() {
            @Override
            public List<IRemindRequest> call(List<IRemindRequest> pList) {
                return getRequestListByStatus(pList, RemindAuthStatus.Refuse);
            }
        });
    }

    /**
     * 获取权限申请信息列表
     *
     * @return IRemindRequest List
     */
    @Override
    public Observable<List<IRemindRequest>> getAllRequests() {
        // Observable.create defers the HTTP call until subscription, and each subscription fetches
        // again.
        return Observable.create(new Observable.OnSubscribe<List<IRemindRequest>>() {
            @Override
            public void call(Subscriber<? super List<IRemindRequest>> pSubscriber) {
                try{
                    RemindRequestListBean  response = getRequestHttpService().getRequestList(mBizCode);
                    // A missing response, null items or an empty item list all emit null rather
                    // than an empty list, and the cache is not touched.
                    if((response == null) || (response.getItems() == null) || (response.getItems().size() <= 0)){
                        pSubscriber.onNext(null);
                        pSubscriber.onCompleted();
                        return;
                    }
                    List<IRemindRequest> list = new ArrayList<>();
                    for(RemindRequestBean bean:response.getItems()){
                        IRemindRequest target = new RemindRequest(bean);
                        list.add(target);
                    }
                    // The list goes to the cache before it is emitted, so subscribers already see
                    // the cache updated.
                    getRequestCache().setRequestList(list);
                    pSubscriber.onNext(list);
                    pSubscriber.onCompleted();
                }catch (DaoException pE){
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    /**
     * 根据提醒ID获取提醒详情
     *
     * @param pReqmindID 提醒ID
     * @return IRemindRequest IRemindRequest
     */
    @Override
    public Observable<IRemindRequest> getRequestByID(String pReqmindID) {
        return Observable.create(new Observable.OnSubscribe<IRemindRequest>() {
            @Override
            public void call(Subscriber<? super IRemindRequest> pSubscriber) {
                try{
                    // The single fetched request is wrapped and added to the cache one item at a
                    // time, while getAllRequests hands the cache the whole list.
                    RemindRequestBean bean = getRequestHttpService().getRequest(pReqmindID);
                    IRemindRequest request = new RemindRequest(bean);
                    getRequestCache().addRequest(request);
                    pSubscriber.onNext(request);
                    pSubscriber.onCompleted();
                }catch (DaoException pE){
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }

            }
        });
    }

    /**
     * Null input gives null output so the "no requests" case propagates. Otherwise it returns a
     * new list, in the original order, of the requests whose status string equals the enum value
     * ignoring case. For example, statuses [Accept, Refuse, Accept] filtered by Accept keep the
     * first and third.
     */
    private List<IRemindRequest> getRequestListByStatus(List<IRemindRequest> pList, RemindAuthStatus pAuthStatus){
        if(pList == null){
            return null;
        }
        List<IRemindRequest> list = new ArrayList<>();
        for (IRemindRequest request : pList) {
            if (request.getAuthStatus().equalsIgnoreCase(pAuthStatus.getValue())) {
                list.add(request);
            }
        }
        return list;
    }
}
