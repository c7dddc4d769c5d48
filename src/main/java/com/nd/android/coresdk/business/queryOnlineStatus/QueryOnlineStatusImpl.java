/*
 * Asks the query service for one user's online status and returns the matching answer. The request
 * is sent on subscription. The stream then switches to the shared result subject and keeps the
 * first result whose uid matches.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import android.support.annotation.Keep;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 在线状态查询实现类
 */
@Keep
public class QueryOnlineStatusImpl implements QueryOnlineStatus
{

    /**
     * 构造函数
     */
    public QueryOnlineStatusImpl()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<UserOnlineInfo> getQueryOnlineStatusObservable(final String uid)
    {
        // Nothing is sent until someone subscribes, and each subscription sends a new request.
        return Observable.create(new Observable.OnSubscribe<Void>()
        {
            {
                if(Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                ArrayList<String> strings = new ArrayList<>();
                strings.add(uid);
                // flatMap subscribes to the result subject only after the onNext below, that is,
                // after this request has been issued; the subject has no replay.
                IMCore.instance.getQueryService().getUserOnlineInfo(strings);
                // This null placeholder item is what makes flatMap switch to the result stream.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Void, Observable<UserOnlineInfo>>()
        {
            {
                if(Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<UserOnlineInfo> call(Void aVoid)
            {
                // There is no timeout, so if no matching result arrives the returned stream stays
                // open.
                return QueryOnLineStatusPublishSubject.INSTANCE.getQueryObservable();
            }
        }).takeFirst(new Func1<UserOnlineInfo, Boolean>()
        {
            {
                if(Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call(UserOnlineInfo userOnlineInfo)
            {
                // Results for other uids share the subject, so only a matching uid completes the
                // stream. It then emits once and unsubscribes. A null item carries no uid and is
                // skipped.
                return userOnlineInfo != null && userOnlineInfo.uid != null && userOnlineInfo.uid.equals(uid);
            }
        });
    }
}
