/*
 * Wraps the quit-training request as a store: the factory captures the train and user ids, and
 * bind, query and network all issue the same DELETE without any cache.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 * 退出培训操作
 */
public class TrainQuitStore extends BaseTrainStore<Void> {
    private String mTrainId;
    private long mUserId;

    private TrainQuitStore(String trainId, long userId) {
        mTrainId = trainId;
        mUserId = userId;
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public static TrainQuitStore get(String trainId, long userId) {
        return new TrainQuitStore(trainId, userId);
    }

    @Override
    public Observable<Void> bind() {
        // Both bind and query trigger a fresh request each time they are subscribed.
        return network();
    }

    @Override
    public Observable<Void> query() {
        return network();
    }

    @Override
    public Observable<Void> network() {
        return getTrainApi().quitLearning(mTrainId, mUserId);
    }

    /**
     * Nothing is persisted, since the request yields no body.
     */
    @Override
    public void saveToDisk(Void resource) {

    }
}
