package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.api.ExamApi;

import rx.Observable;

/**
 * The exam service's exams and exercises, on its api.
 */
public class ExamManager implements DataLayer.ExamService {

    private final ExamApi mApi;

    public ExamManager(ExamApi api) {
        mApi = api;
    }

    @Override
    public Observable<ExamList> getExamList() {
        return mApi.getExamList();
    }

    @Override
    public Observable<ExamList> getExerciseList(int pageNo, int pageSize) {
        return mApi.getExerciseList(pageNo, pageSize);
    }
}
