package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import java.util.List;

import rx.Observable;

/**
 * The remind requests of a business sent to the current user.
 */
public interface IRemindRequestList {

    Observable<List<IRemindRequest>> getUnProcessRequest();

    Observable<List<IRemindRequest>> getAcceptRequest();

    Observable<List<IRemindRequest>> getRefusedRequest();

    Observable<List<IRemindRequest>> getAllRequests();

    Observable<IRemindRequest> getRequestByID(String pRequestID);
}
