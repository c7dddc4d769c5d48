package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * A training's introduction, from the server and kept on the device.
 */
public class TrainInfoIntroStore extends BaseTrainStore<TrainInfoIntro> {

    private final String mTrainId;

    private TrainInfoIntroStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainInfoIntroStore get(String trainId) {
        return new TrainInfoIntroStore(trainId);
    }

    /** The training's introduction from the server, for the given training. */
    public Observable<TrainInfoIntro> network(String trainId) {
        return TrainInfoIntroStore.get(trainId).network();
    }

    @Override
    public Observable<TrainInfoIntro> bind() {
        return query();
    }

    @Override
    public Observable<TrainInfoIntro> query() {
        return Observable.defer(new Func0<Observable<TrainInfoIntro>>() {
            @Override
            public Observable<TrainInfoIntro> call() {
                return Observable.just(new Select().from(TrainInfoIntro.class).where(TrainInfoIntro_Table.id.eq(mTrainId)).querySingle());
            }
        });
    }

    @Override
    public Observable<TrainInfoIntro> network() {
        return getClientApi().getTrainInfoIntro(mTrainId)
                .doOnNext(new Action1<TrainInfoIntro>() {
                    @Override
                    public void call(TrainInfoIntro data) {
                        if (data != null) {
                            saveToDisk(data);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(TrainInfoIntro data) {
        data.save();
    }
}
