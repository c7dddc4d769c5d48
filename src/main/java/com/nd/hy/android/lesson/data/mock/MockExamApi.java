/*
 * Stands in for ExamApi, but every method returns a null reference instead of an Observable,
 * whatever exam id, strategy, map, filter, paging or time value is passed.
 */
package com.nd.hy.android.lesson.data.mock;

import nd.sdp.elearning.studytasks.request.mock.BaseMockData;
import android.content.Context;

import com.nd.hy.android.lesson.data.client.ExamApi;
import com.nd.hy.android.lesson.data.model.ExamPaperStrategy;
import com.nd.hy.android.lesson.data.model.PagerContainer;
import com.nd.hy.android.lesson.data.model.UserExamSession;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Query;

import rx.Observable;

/**
 * 考试
 */
public class MockExamApi extends BaseMockData implements ExamApi {


    public MockExamApi(Context context) {
        super(context);
    }

    /**
     * Returns null itself rather than an Observable that emits null, which is what the sibling
     * mock classes do, so there is nothing to subscribe to.
     */
    @Override
    public Observable<UserExamSession> createUserExamSession(@Query("exam_id") String examId,
            @Body ExamPaperStrategy examPaperStrategy) {
        return null;
    }

    /**
     * Overload that takes a raw Map body; it also returns null.
     */
    @Override
    public Observable<UserExamSession> createUserExamSession(@Query("exam_id") String examId, @Body Map map) {
        return null;
    }

    /**
     * Filter, paging, order and result arguments are unused.
     */
    @Override
    public Observable<PagerContainer<UserExamSession>> getUserExamSessionList(String filter, int offset, int limit, String order, String result) {
        return null;
    }

    /**
     * The session id and latest answer time are unused.
     */
    @Override
    public Observable<UserExamSession> getUserExamSession(String userExamSessionId, long userLatestAnswerTime) {
        return null;
    }
}
