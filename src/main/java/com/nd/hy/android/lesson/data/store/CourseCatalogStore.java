/*
 * Provides a course's catalog for one user, either from the local database or from the server, and
 * saves each server result so later local reads find it. query reads the cached row once per
 * subscription, and bind builds a live query from the same select. When the user is logged in,
 * network first fetches lesson progress, then the catalog, and maps the progress onto the catalog
 * before saving it; otherwise it fetches and saves the catalog alone.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.BusinessCourseLessonProgress;
import com.nd.hy.android.lesson.data.model.CourseCatalogVo;
import com.nd.hy.android.lesson.data.model.CourseCatalogVo_Table;
import com.nd.hy.android.lesson.data.util.CourseMapUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class CourseCatalogStore extends BaseCourseStore<CourseCatalogVo> {
    private String mCourseId;
    private String mUserId;
    private boolean mIsLogin;

    private CourseCatalogStore(String courseId, String userId, boolean isLogin) {
        mCourseId = courseId;
        mUserId = userId;
        mIsLogin = isLogin;
    }

    /**
     * Each call returns a new instance, and the three values fixed here scope the queries,
     * requests and saves below.
     */
    public static CourseCatalogStore get(String courseId, String userId, boolean isLogin) {
        return new CourseCatalogStore(courseId, userId, isLogin);
    }

    /**
     * Selects by both course id and user id, so a row saved for another user is not returned;
     * saveToDisk stamps the user id to keep saved rows inside this filter.
     */
    private BaseModelQueriable<CourseCatalogVo> createQueryObj() {
        return new Select().from(CourseCatalogVo.class)
                .where(CourseCatalogVo_Table._id.eq(mCourseId), CourseCatalogVo_Table.user_id.eq(mUserId));
    }

    @Override
    public Observable<CourseCatalogVo> query() {
        // Deferring runs the database read when a subscriber arrives rather than when query() is
        // called; it can emit null when no row matches.
        return Observable.defer(new Func0<Observable<CourseCatalogVo>>() {
            @Override
            public Observable<CourseCatalogVo> call() {
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<CourseCatalogVo> bind() {
        // Builds its SQL text from the same select that query uses, so both read the same row.
        return DbflowBrite.Query.from("LessonDatabase", "course_catalog", CourseCatalogVo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();

    }

    @Override
    public Observable<CourseCatalogVo> network() {
        Observable<CourseCatalogVo> result;
        if (mIsLogin) {
            // Filled by the progress request and read by the doOnNext below, so the catalog
            // mapping sees the progress fetched earlier in the same chain.
            final List<BusinessCourseLessonProgress> progressList = new ArrayList<>();
            // flatMap issues the catalog request only after the progress list arrives; a null list
            // still lets the chain proceed, leaving progressList empty.
            result = getClientApi().getLessonProgresses(mCourseId).flatMap(new Func1<List<BusinessCourseLessonProgress>, Observable<CourseCatalogVo>>() {
                @Override
                public Observable<CourseCatalogVo> call(List<BusinessCourseLessonProgress> progresses) {
                    if (progresses != null)
                        progressList.addAll(progresses);
                    return getClientApi().catalogs(mCourseId);
                }
            }).doOnNext(new Action1<CourseCatalogVo>() {
                @Override
                public void call(CourseCatalogVo courseCatalogVo) {
                    CourseMapUtil.mapLessonProgress(courseCatalogVo,progressList);
                    if (courseCatalogVo != null) {
                        saveToDisk(courseCatalogVo);
                    }

                }
            });
        } else {
            result = getClientApi().catalogs(mCourseId).doOnNext(new Action1<CourseCatalogVo>() {
                @Override
                public void call(CourseCatalogVo courseVo) {
                    if (courseVo != null) {
                        saveToDisk(courseVo);
                    }
                }
            });
        }
        return result;
    }

    @Override
    public void saveToDisk(CourseCatalogVo data) {
        data.setUserId(mUserId);
        DbflowBrite.save(data);
    }
}
