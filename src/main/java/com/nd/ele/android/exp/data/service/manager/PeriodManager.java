package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

/**
 * Forwards the periodic exam search to its API.
 */
public class PeriodManager extends BaseManager implements DataLayer.PeriodService {

    @Override
    public Observable<PagerContainer<PeriodicExam>> getPeriodicExam(String filter, int offset, int limit, String order) {
        return getPeriodApi().getPeriodicExam(filter, offset, limit, order, "pager");
    }
}
