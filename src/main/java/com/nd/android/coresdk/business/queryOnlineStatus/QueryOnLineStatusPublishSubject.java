/*
 * Process-wide enum singleton that converts online-status results into UserOnlineInfo and
 * broadcasts them on one PublishSubject. QueryOnlineStatusImpl subscribes to it and filters by
 * uid.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum QueryOnLineStatusPublishSubject
{
    INSTANCE;

    /**
     * Never completed or replaced, and without replay, so results emitted before a subscriber
     * joins are lost to it.
     */
    private final PublishSubject<UserOnlineInfo> onlineInfoSubject = PublishSubject.create();

    QueryOnLineStatusPublishSubject()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public void onQueryOnlineStatusResult(IMOnlineInfo imOnlineInfo)
    {
        if(imOnlineInfo == null)
        {
            // A null result is forwarded as a null item, so subscribers must tolerate it.
            onlineInfoSubject.onNext(null);
        }
        else
        {

            UserOnlineInfo userOnlineInfo = new UserOnlineInfo();
            userOnlineInfo.isIOsPushing = imOnlineInfo.isIOsPushing;
            userOnlineInfo.platforms = imOnlineInfo.platforms;
            userOnlineInfo.uid = imOnlineInfo.uid;
            onlineInfoSubject.onNext(userOnlineInfo);
        }
    }

    public Observable<UserOnlineInfo> getQueryObservable()
    {
        return onlineInfoSubject.asObservable();
    }
}
