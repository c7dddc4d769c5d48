/*
 * Forwards question, courseware object and reference path requests to the resource gateway API
 * obtained from BaseManager, returning each Observable unchanged. Id lists are passed through as
 * given. Questions come back as untyped Object lists for the caller to interpret.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.model.CourseWareObject;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import java.util.List;

import rx.Observable;

public class ResGatewayManager extends BaseManager implements DataLayer.ResGatewayService {

    public ResGatewayManager() {

    }

    @Override
    public Observable<List<Object>> getQuestions(List<String> idList) {
        return getResGatewayApi().getQuestions(idList);
    }

    @Override
    public Observable<List<CourseWareObject>> getCourseWareObject(List<String> idList) {
        return getResGatewayApi().getCourseWareObject(idList);
    }

    @Override
    public Observable<QtiRefPath> getRefPath() {
        return getResGatewayApi().getRefPath();
    }
}
