/*
 * Reads, observes or fetches the info of one course for one user. query() and bind() read the
 * local course_info table, and network() calls the client API and, unless disabled, saves the
 * result. All paths key on the course id and user id pair given to get().
 */
package com.nd.hy.android.elearning.course.data.store;

import android.util.Log;

import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseInfo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseInfoStore extends BaseCourseStore<CourseInfo> {

    private static final String TAG = "CourseInfoStore";

    private String mCourseId;
    private String mUserId;

    /**
     * Sent as the second argument of getCourseInfo; the two-argument get() leaves it false.
     */
    private boolean mEnrollStatusChange = false;
    /**
     * When false, network() emits results without writing them to the table.
     */
    private boolean mIsSaveDb = true;

    private CourseInfoStore(String courseId, String userId, boolean enrollStatusChange, boolean isSaveDb) {
        mCourseId = courseId;
        mUserId = userId;
        mEnrollStatusChange = enrollStatusChange;
        mIsSaveDb = isSaveDb;
    }

    public static CourseInfoStore get(String courseId, String userId) {
        return new CourseInfoStore(courseId, userId, false, true);
    }

    public static CourseInfoStore get(String courseId, String userId, boolean enrollStatusChange, boolean isSaveDb) {
        return new CourseInfoStore(courseId, userId, enrollStatusChange, isSaveDb);
    }

    /**
     * Matches on the same _id and user_id pair that saveToDisk stamps on rows before saving.
     */
    private BaseModelQueriable<CourseInfo> createQueryObj() {
        BaseModelQueriable<CourseInfo> queriable = new Select().from(CourseInfo.class)
                .where(CourseInfo_Table._id.eq(mCourseId),
                        CourseInfo_Table.user_id.eq(mUserId));

        return queriable;
    }

    @Override
    public Observable<CourseInfo> query() {
        // defer postpones the read until each subscription, so it reflects the table at that
        // moment. With no matching row, just emits null.
        return Observable.defer(new Func0<Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call() {
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<CourseInfo> bind() {
        // Gives DbflowBrite the SQL text of createQueryObj() for the course_info table of
        // CourseDatabase, keeping the same filter as query().
        return DbflowBrite.Query.from("CourseDatabase",
                "course_info", CourseInfo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override
    public Observable<CourseInfo> network() {

        return getClientApi()
                .getCourseInfo(mCourseId, mEnrollStatusChange)
                .doOnNext(new Action1<CourseInfo>() {
                    @Override
                    public void call(CourseInfo courseInfo) {
                        // Runs inside doOnNext, so the save happens before the item goes
                        // downstream; a null response passes on unsaved.
                        if (mIsSaveDb && courseInfo != null) {
                            saveToDisk(courseInfo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(CourseInfo data) {
        // Replaces the ids in the response with this store's values so the saved row matches
        // createQueryObj(). For example, a store for course c1 and user u1 saves a row that
        // query() for c1/u1 then finds.
        data.setId(mCourseId);
        data.setUserId(mUserId);
        Log.d(TAG, "saveToDisk, mCourseId=" + mCourseId + "; mUserId=" + mUserId);
        DbflowBrite.save(data);
    }
}
