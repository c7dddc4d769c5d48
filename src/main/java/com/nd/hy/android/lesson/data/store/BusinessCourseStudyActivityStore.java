/*
 * Reads and fetches the study activity of one resource inside a business course for one user.
 * network() calls ClientApi.activities with the course, resource, resource type, lesson, timestamp
 * and extra-data flag, and emits the result as received. query() and bind() look up a local row
 * whose _id is the resource id, filtered also by user and course. saveToDisk stamps the resource
 * id onto the row before saving it.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class BusinessCourseStudyActivityStore
        extends BaseCourseStore<BusinessCourseStudyActivityVo> {
    private String  mResourceId;
    private String  mBusinessCourseId;
    private String  mLessonId;
    private int     mResourceType;
    /**
     * Boxed, so it may be null; it is handed as-is to activities().
     */
    private Long    mTimestamp;
    private boolean mNeedExtraData;
    private String  mUserId;

    /**
     * Public, unlike the other stores' constructors, so callers can choose needExtraData; get()
     * fixes it to true.
     */
    public BusinessCourseStudyActivityStore(String businessCourseId, String resourceId, int resourceType, String lessonId, Long timestamp, String userId, boolean needExtraData){
        this.mBusinessCourseId = businessCourseId;
        this.mResourceId = resourceId;
        this.mLessonId = lessonId;
        this.mResourceType = resourceType;
        this.mTimestamp = timestamp;
        this.mUserId=userId;
        this.mNeedExtraData = needExtraData;
    }

    /**
     * Convenience factory that always requests extra data.
     */
    public static BusinessCourseStudyActivityStore get(String businessCourseId, String resourceId, int resourceType, String lessonId, Long timestamp,String userId){
        return new BusinessCourseStudyActivityStore(businessCourseId, resourceId, resourceType, lessonId, timestamp,userId, true);
    }
    @Override public Observable<BusinessCourseStudyActivityVo> bind() {
        // Same SQL as query(), handed to DbflowBrite with the database and table names.
        return DbflowBrite.Query.from("LessonDatabase", "business_course_study_activity_vo",
                BusinessCourseStudyActivityVo.class).sql(createQueryObj().getQuery()).querySingle();
    }

    @Override public Observable<BusinessCourseStudyActivityVo> query() {
        return Observable.defer(new Func0<Observable<BusinessCourseStudyActivityVo>>() {
            @Override public Observable<BusinessCourseStudyActivityVo> call() {
                // Emits null when no matching row is cached, since querySingle returns null then.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override public Observable<BusinessCourseStudyActivityVo> network() {
        return getClientApi().activities(mBusinessCourseId,mResourceId,
                mResourceType,mLessonId,mTimestamp,mNeedExtraData)
                .doOnNext(new Action1<BusinessCourseStudyActivityVo>() {
                    @Override public void call(BusinessCourseStudyActivityVo businessCourseStudyActivityVo) {
                    }
                });
    }


    @Override public void saveToDisk(BusinessCourseStudyActivityVo data) {
        // data must be non-null, because setResourceId is called without a check.
        data.setResourceId(mResourceId);
        DbflowBrite.save(data, new BusinessCourseStudyActivityVo[0]);
    }

    private BaseModelQueriable<BusinessCourseStudyActivityVo> createQueryObj() {
        // saveToDisk sets only the resource id, so the _id, user id and course id must already
        // come with the data for a saved row to match this filter.
        return new Select().from(BusinessCourseStudyActivityVo.class)
                .where(BusinessCourseStudyActivityVo_Table._id.eq(mResourceId),BusinessCourseStudyActivityVo_Table.user_id.eq(mUserId),BusinessCourseStudyActivityVo_Table.business_course_id.eq(mBusinessCourseId));
    }

}
