/*
 * Stands in for ServiceApi without any data. The exam, last-study-resource and add-user lookups
 * emit one null item, while getPks and quitLearning return a null reference instead of an
 * Observable. None of the arguments is ever read.
 */
package com.nd.hy.android.lesson.data.mock;

import nd.sdp.elearning.studytasks.request.mock.BaseMockData;
import android.content.Context;

import com.nd.hy.android.lesson.data.client.ServiceApi;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamVo;
import com.nd.hy.android.lesson.data.model.BusinessCoursePk;
import com.nd.hy.android.lesson.data.model.UserResourceRecordVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Path;

import rx.Observable;

public class MockServiceApi extends BaseMockData implements ServiceApi {


    public MockServiceApi(Context context) {
        super(context);
    }

    @Override
    public Observable<List<BusinessCourseExamVo>> getBusinessCourseExams(@Path("business_course_id") String businessCourseId) {
        return Observable.just(null);
    }

    @Override
    public Observable<UserResourceRecordVo> getLastStudyResource(@Path("user_id") String userId,
            @Path("business_course_id") String businessCourseId) {
        return Observable.just(null);
    }

    /**
     * The user ids in the body go nowhere, and no batch results are produced, even for an empty or
     * duplicate list.
     */
    @Override
    public Observable<List<BatchResultVoBusinessCourseUserVo>> addCourseUser(@Path("business_course_id") String businessCourseId,
            @Body List<String> body) {
        return Observable.just(null);
    }

    /**
     * Returns null directly, so unlike the methods above there is no Observable to subscribe to.
     */
    @Override
    public Observable<List<BusinessCoursePk>> getPks(@Path("business_course_id") String businessCourseId) {
        return null;
    }

    /**
     * Same as getPks: a null reference, with courseId and userId unused.
     */
    @Override
    public Observable<Void> quitLearning(String courseId, long userId) {
        return null;
    }
}
