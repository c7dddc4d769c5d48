package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;

import rx.Observable;
import rx.functions.Action1;

/**
 * Whether the signed-in user has unlocked a training, and how far its pre-trainings are done.
 */
public class TrianUnlockInfoStore extends BaseTrainStore<TrainUnlockInfo> {

    private final String mTrainId;

    private TrianUnlockInfoStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrianUnlockInfoStore get(String trainId) {
        return new TrianUnlockInfoStore(trainId);
    }

    /** The training's unlock state from the server, for the given training. */
    public Observable<TrainUnlockInfo> network(String trainId) {
        return TrianUnlockInfoStore.get(trainId).network();
    }

    @Override
    public Observable<TrainUnlockInfo> bind() {
        return query();
    }

    @Override
    public Observable<TrainUnlockInfo> query() {
        return network();
    }

    @Override
    public Observable<TrainUnlockInfo> network() {
        return getClientApi().getTrainUnlockInfo(mTrainId)
                .doOnNext(new Action1<TrainUnlockInfo>() {
                    @Override
                    public void call(TrainUnlockInfo data) {
                        if (data != null) {
                            saveToDisk(data);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(TrainUnlockInfo data) {
        // Asked for again on each visit: the unlock state changes with the user's coupons and pre-trainings.
    }
}
