/*
 * Single shared channel for history query results: onGetHistoryMessageResult pushes a result to
 * current subscribers of getQueryObservable, and as a PublishSubject it keeps nothing for later
 * subscribers.
 */
package com.nd.android.coresdk.business.cloudMessage;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum  CloudMessagePublishSubject {

    INSTANCE;

    private final PublishSubject<CloudMessage.QueryHistoryResult> queryResultSubject = PublishSubject.create();

    CloudMessagePublishSubject() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onGetHistoryMessageResult(CloudMessage.QueryHistoryResult result){
        queryResultSubject.onNext(result);
    }

    public Observable<CloudMessage.QueryHistoryResult> getQueryObservable(){
        return queryResultSubject.asObservable();
    }
}
