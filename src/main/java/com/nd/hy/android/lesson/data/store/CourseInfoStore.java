/*
 * Caches one course's info per user. network fetches it from the server and saves each non-null
 * result, query reads the saved row once per subscription, and bind opens a live query on the
 * course_info table built from the same select.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseInfo;
import com.nd.hy.android.lesson.data.model.CourseInfo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseInfoStore extends BaseCourseStore<CourseInfo> {

    private String mCourseId;
    private String mUserId;

    private CourseInfoStore(String courseId, String userId) {
        mCourseId = courseId;
        mUserId = userId;
    }

    public static CourseInfoStore get(String courseId, String userId) {
        return new CourseInfoStore(courseId, userId);
    }

    /**
     * Matches on course id and user id; saveToDisk sets both on the object before saving, so a
     * freshly saved result is what this select finds.
     */
    private BaseModelQueriable<CourseInfo> createQueryObj() {
        return new Select().from(CourseInfo.class)
                .where(CourseInfo_Table._id.eq(mCourseId), CourseInfo_Table.user_id.eq(mUserId));
    }

    @Override
    public Observable<CourseInfo> query() {
        // Deferred so that the read happens on subscription; it emits null when no row matches.
        return Observable.defer(new Func0<Observable<CourseInfo>>() {
            @Override
            public Observable<CourseInfo> call() {
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<CourseInfo> bind() {
        return DbflowBrite.
                Query.from("LessonDatabase", "course_info", CourseInfo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override
    public Observable<CourseInfo> network() {
        return getClientApi()
                .getCourseInfo(mCourseId)
                .doOnNext(new Action1<CourseInfo>() {
                    @Override
                    public void call(CourseInfo courseInfo) {
                        if (courseInfo != null) {
                            saveToDisk(courseInfo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(CourseInfo data) {

        // Overwrites the id with the requested course id, so the stored key matches the _id filter
        // regardless of what the server filled in.
        data.setId(mCourseId);
        data.setUserId(mUserId);
        DbflowBrite.save(data);
    }
}
