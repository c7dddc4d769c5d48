package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;

/**
 * Forwards the mark calls to the mark API.
 */
public class MarkManager extends BaseManager implements DataLayer.MarkService {

    @Override
    public Observable<UserQuestionMark> getUserQuestionMark(String sessionId, String questionId, long userId) {
        return getMarkApi().getUserQuestionMark(sessionId, questionId, userId);
    }

    @Override
    public Observable<PagerContainer<UserQuestionMark>> getUserQuestionMarkSearch(String filter, int offset, int limit) {
        return getMarkApi().getUserQuestionMarkSearch(filter, offset, limit, "pager");
    }
}
