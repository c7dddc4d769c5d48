package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainProgress_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * The signed-in user's progress in a training, from the server and kept on the device.
 */
public class TrainProgressStore extends BaseTrainStore<TrainProgress> {

    private final String mTrainId;

    private TrainProgressStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainProgressStore get(String trainId) {
        return new TrainProgressStore(trainId);
    }

    /** The training's progress from the server, for the given training. */
    public Observable<TrainProgress> network(String trainId) {
        return TrainProgressStore.get(trainId).network();
    }

    @Override
    public Observable<TrainProgress> bind() {
        return query();
    }

    @Override
    public Observable<TrainProgress> query() {
        return Observable.defer(new Func0<Observable<TrainProgress>>() {
            @Override
            public Observable<TrainProgress> call() {
                return Observable.just(new Select().from(TrainProgress.class).where(TrainProgress_Table.trainId.eq(mTrainId)).querySingle());
            }
        });
    }

    @Override
    public Observable<TrainProgress> network() {
        return getClientApi().getTrainProgress(mTrainId)
                .doOnNext(new Action1<TrainProgress>() {
                    @Override
                    public void call(TrainProgress data) {
                        if (data != null) {
                            saveToDisk(data);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(TrainProgress data) {
        data.setTrainId(mTrainId);
        data.save();
    }
}
