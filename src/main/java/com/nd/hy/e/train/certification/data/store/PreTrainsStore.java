package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The trainings a training asks to be done first, with the signed-in user's standing in each.
 */
public class PreTrainsStore extends BaseTrainStore<List<UserPreTrainInfo>> {

    private final String mTrainId;

    private PreTrainsStore(String trainId) {
        mTrainId = trainId;
    }

    public static PreTrainsStore get(String trainId) {
        return new PreTrainsStore(trainId);
    }

    /** The training's pre-trainings from the server, for the given training. */
    public Observable<List<UserPreTrainInfo>> network(String trainId) {
        return PreTrainsStore.get(trainId).network();
    }

    @Override
    public Observable<List<UserPreTrainInfo>> bind() {
        return query();
    }

    @Override
    public Observable<List<UserPreTrainInfo>> query() {
        return network();
    }

    @Override
    public Observable<List<UserPreTrainInfo>> network() {
        return getClientApi().getPreTrains(mTrainId)
                .doOnNext(new Action1<List<UserPreTrainInfo>>() {
                    @Override
                    public void call(List<UserPreTrainInfo> data) {
                        if (data != null) {
                            saveToDisk(data);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(List<UserPreTrainInfo> data) {
        // Asked for again on each visit: the standing changes as the user studies.
    }
}
