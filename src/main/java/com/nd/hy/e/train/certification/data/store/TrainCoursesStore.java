package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainCourse_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * A training's courses, from the server and kept on the device.
 */
public class TrainCoursesStore extends BaseTrainStore<List<TrainCourse>> {

    private final String mTrainId;

    private TrainCoursesStore(String trainId) {
        mTrainId = trainId;
    }

    public static TrainCoursesStore get(String trainId) {
        return new TrainCoursesStore(trainId);
    }

    @Override
    public Observable<List<TrainCourse>> bind() {
        return query();
    }

    @Override
    public Observable<List<TrainCourse>> query() {
        return Observable.defer(new Func0<Observable<List<TrainCourse>>>() {
            @Override
            public Observable<List<TrainCourse>> call() {
                return Observable.just(new Select().from(TrainCourse.class).where(TrainCourse_Table.trainId.eq(mTrainId)).queryList());
            }
        });
    }

    @Override
    public Observable<List<TrainCourse>> network() {
        return getClientApi().getTrainInfoCourses(mTrainId)
                .doOnNext(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> data) {
                        if (data != null) {
                            saveToDisk(data);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(List<TrainCourse> data) {
        for (TrainCourse course : data) {
            course.setTrainId(mTrainId);
            course.save();
        }
    }
}
