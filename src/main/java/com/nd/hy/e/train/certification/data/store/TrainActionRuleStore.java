package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainActionRule;
import com.nd.hy.e.train.certification.data.model.TrainActionRule_Table;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * What the server lets the signed-in user do with a training (its access rule), kept per training and user.
 */
public class TrainActionRuleStore extends BaseTrainStore<TrainActionRule> {

    private final String mTrainId;

    private TrainActionRuleStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainActionRuleStore get(String trainId) {
        return new TrainActionRuleStore(trainId);
    }

    @Override
    public Observable<TrainActionRule> bind() {
        return query();
    }

    @Override
    public Observable<TrainActionRule> query() {
        return Observable.defer(new Func0<Observable<TrainActionRule>>() {
            @Override
            public Observable<TrainActionRule> call() {
                return Observable.just(new Select().from(TrainActionRule.class)
                        .where(TrainActionRule_Table.id.eq(mTrainId), TrainActionRule_Table.userId.eq(UcManagerUtil.getUserId())).querySingle());
            }
        });
    }

    @Override
    public Observable<TrainActionRule> network() {
        return getClientApi().getTrainActionRule(mTrainId, "train_access")
                .doOnNext(new Action1<TrainActionRule>() {
                    @Override
                    public void call(TrainActionRule data) {
                        if (data != null) {
                            saveToDisk(data);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(TrainActionRule data) {
        data.setId(mTrainId);
        data.setUserId(UcManagerUtil.getUserId());
        data.save();
    }
}
