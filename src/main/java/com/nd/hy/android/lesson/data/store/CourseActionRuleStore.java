/*
 * Caches the action rules of a course for a user. network() requests the rules for the
 * "course_access" action from ClientApi.actionRules and saves each non-null result after stamping
 * it with the course id and user id. query() and bind() read it back by those keys.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseActionRule;
import com.nd.hy.android.lesson.data.model.CourseActionRule_Table;
import com.nd.hy.android.lesson.data.model.CourseInfo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseActionRuleStore extends BaseCourseStore<CourseActionRule> {
    private String mCourseId;
    private String mUserId;

    private CourseActionRuleStore(String courseId, String userId) {
        this.mCourseId = courseId;
        this.mUserId = userId;
    }

    public static CourseActionRuleStore get(String courseId, String userId) {
        return new CourseActionRuleStore(courseId, userId);
    }

    /**
     * Built fresh on each call, so query() and bind() always use the current mCourseId and
     * mUserId.
     */
    private BaseModelQueriable<CourseActionRule> createQueryObj() {
        return new Select().from(CourseActionRule.class)
                           .where(CourseActionRule_Table._id.eq(mCourseId), CourseInfo_Table.user_id.eq(mUserId));
    }

    @Override public Observable<CourseActionRule> query() {
        return Observable.defer(new Func0<Observable<CourseActionRule>>() {
            @Override public Observable<CourseActionRule> call() {
                // Emits null when no rule is cached, since querySingle returns null then.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override public Observable<CourseActionRule> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "course_catalog", CourseActionRule.class)
                    .sql(createQueryObj().getQuery())
                    .querySingle();
    }

    @Override public Observable<CourseActionRule> network() {
        // The action name is fixed, so this store fetches rules for course access only.
        return getClientApi().actionRules(mCourseId, "course_access")
                             .doOnNext(new Action1<CourseActionRule>() {
                                 @Override public void call(CourseActionRule courseActionRule) {
                                     if (courseActionRule != null) {
                                         saveToDisk(courseActionRule);
                                     }
                                 }
                             });
    }

    @Override public void saveToDisk(CourseActionRule data) {
        // Keys the rule by course id and user id, the two values createQueryObj() compares
        // against.
        data.setId(mCourseId);
        data.setUserId(mUserId);
        // When called from network(), data has already been null-checked. The empty array means
        // only this model is saved.
        DbflowBrite.save(data, new CourseActionRule[0]);
    }
}
