/*
 * Caches the CourseVo of one business course for each user. network() asks
 * ClientApi.businessCourses for the course, passing mEnrollStatusChange through, and saves each
 * non-null result, but only when mIsSaveDb is true. query() and bind() look the course up locally
 * by its _id and the user id.
 */
package com.nd.hy.android.lesson.data.store;

import android.util.Log;

import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.CourseVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class BusinessCourseStore extends BaseCourseStore<CourseVo> {
    private static final String TAG = "BusinessCourseStore";

    private String mBusinessCourseId;
    private String mUserId;
    private boolean mEnrollStatusChange;
    private boolean mIsSaveDb;

    private BusinessCourseStore(String businessCourseId,String userId,boolean enrollStatusChange, boolean isSaveDb) {
        this.mBusinessCourseId = businessCourseId;
        this.mUserId = userId;
        this.mEnrollStatusChange = enrollStatusChange;
        this.mIsSaveDb = isSaveDb;
    }

    /**
     * Default factory: enroll status change is false and saving is on.
     */
    public static BusinessCourseStore get(String businessCourseId,String userId)
    {
        return new BusinessCourseStore(businessCourseId, userId,false, true);
    }

    public static BusinessCourseStore get(String businessCourseId, String userId, boolean enrollStatusChange, boolean isSaveDb)
    {
        return new BusinessCourseStore(businessCourseId, userId, enrollStatusChange, isSaveDb);
    }

    @Override public Observable<CourseVo> bind() {
        // querySingle emits one CourseVo matching createQueryObj(), built from the same SQL as
        // query().
        return DbflowBrite.Query.from("LessonDatabase", "course_vo", CourseVo.class).sql(createQueryObj().getQuery())
                    .querySingle();
    }

    @Override public Observable<CourseVo> query() {
        return Observable.defer(new Func0<Observable<CourseVo>>() {
            @Override public Observable<CourseVo> call() {
                // When nothing is cached, dbflow's querySingle returns null, and that null is
                // emitted as the value.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override public Observable<CourseVo> network() {
        return getClientApi().businessCourses(mBusinessCourseId, mEnrollStatusChange)
                             .doOnNext(new Action1<CourseVo>() {
                                 @Override public void call(CourseVo courseVo) {
                                     if (courseVo != null) {
                                         saveToDisk(courseVo);
                                     }
                                 }
                             });
    }

    @Override public void saveToDisk(CourseVo data) {
        // With mIsSaveDb false, network() still emits the course but nothing is written, so
        // query() and bind() keep any earlier cached copy.
        if (mIsSaveDb && data != null) {
            // Setting user_id makes the saved row match createQueryObj(), which filters on both
            // _id and user_id.
            data.setUserId(mUserId);
            Log.d(TAG, "saveToDisk courseId=" + data.getBusinessCourseId());
            // The empty array fills the varargs, so only this one model is passed to save.
            DbflowBrite.save(data, new CourseVo[0]);
        }
    }

    private BaseModelQueriable<CourseVo> createQueryObj() {
        return new Select().from(CourseVo.class)
                           .where(CourseVo_Table._id.eq(mBusinessCourseId), CourseVo_Table.user_id.eq(mUserId));
    }
}
