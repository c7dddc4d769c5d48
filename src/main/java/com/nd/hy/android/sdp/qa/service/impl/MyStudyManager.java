package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.data.CourseList;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The learner's courses, from the course source the host sets (EleQaConfig's course service).
 */
public class MyStudyManager implements DataLayer.MyStudyService {

    @Override
    public Observable<CourseList> getMyCourses(final int pageIndex, final int pageSize) {
        return Observable.fromCallable(new Callable<CourseList>() {
            @Override
            public CourseList call() {
                return EleQaConfig.getInstance().getCourseService().getCourseList(pageIndex, pageSize);
            }
        });
    }
}
