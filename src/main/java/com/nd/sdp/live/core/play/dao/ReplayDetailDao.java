/*
 * Fetches a replay record with a GET, using a URL on the replay server host built from replay_id.
 * The URL is passed through OrgNetTransform.transformUrl. The request runs on the IO scheduler,
 * and a failed attempt is resubscribed under the Retry policy.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.dao.OrgNetTransform;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ReplayDetailDao extends BaseDao<ReplayEntity> {

    /**
     * Package-private and set by getObservable; getResourceUri reads it when the request is made.
     */
    String replay_id;

    @Override
    protected String getResourceUri() {
        // The replay server host is used here, not the live host used by the broadcast DAOs.
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getReplayServerHost() + "/replays/%s", replay_id));
    }

    public Observable<ReplayEntity> getObservable(final String replay_id) {
        this.replay_id = replay_id;
        return Observable.create(new Observable.OnSubscribe<ReplayEntity>() {
            @Override
            public void call(Subscriber<? super ReplayEntity> subscriber) {
                try {
                    ReplayEntity resp = get();
                    subscriber.onNext(resp);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }
}
