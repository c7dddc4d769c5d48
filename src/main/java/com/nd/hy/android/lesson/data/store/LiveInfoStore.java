/*
 * Loads live-stream resource information for one course, resource, lesson and user, from the
 * network, from a one-shot local query or from a database binding. network() fetches the record,
 * and saveToDisk stamps it with the four identifiers before saving it. createQueryObj filters by
 * exactly those four columns, so bind() and query() only see rows saved with matching keys.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.LiveInfoVo;
import com.nd.hy.android.lesson.data.model.LiveInfoVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 直播资源信息
 */
public class LiveInfoStore extends BaseCourseStore<LiveInfoVo> {

    private String mBusinessCourseId;
    private String mResourceId;
    private String mLessonId;
    private String mUserId;


    /**
     * The constructor is private, so instances come from get(), which builds a fresh store on
     * every call.
     */
    private LiveInfoStore (String businessCourseId,String resourceId, String lessonId,String userId){
        this.mBusinessCourseId = businessCourseId;
        this.mResourceId = resourceId;
        this.mLessonId = lessonId;
        this.mUserId = userId;
    }

    public static LiveInfoStore get(String businessCourseId,String resourceId,String lessonId,String userId){
        return new LiveInfoStore(businessCourseId,resourceId,lessonId,userId);
    }

    @Override
    public Observable<LiveInfoVo> bind() {
        // The binding reuses the SQL text of createQueryObj, so it and query() select the same
        // single row.
        return DbflowBrite.Query.from("LessonDatabase", "live_info_vo", LiveInfoVo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override public Observable<LiveInfoVo> query() {
        return Observable.defer(new Func0<Observable<LiveInfoVo>>() {
            @Override public Observable<LiveInfoVo> call() {
                // The read is deferred so the database is queried at subscription time, not when
                // query() is called.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<LiveInfoVo> network() {
        return getClientApi().getLiveInfo(mBusinessCourseId,mResourceId,mLessonId).doOnNext(new Action1<LiveInfoVo>() {
            @Override
            public void call(LiveInfoVo liveInfoVo) {
                // A null response is passed on but not saved.
                if (liveInfoVo != null) {
                    saveToDisk(liveInfoVo);
                }
            }
        });
    }

    @Override
    public void saveToDisk(LiveInfoVo data) {
        // This sets the four key columns from the store's fields so the saved row matches the
        // filter in createQueryObj.
        data.setUserId(mUserId);
        data.setBusinessCourseId(mBusinessCourseId);
        data.setResourceId(mResourceId);
        data.setLessonId(mLessonId);
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<LiveInfoVo> createQueryObj(){
        return new Select().from(LiveInfoVo.class).where(LiveInfoVo_Table.business_course_id.eq(mBusinessCourseId),
                LiveInfoVo_Table.resource_id.eq(mResourceId), LiveInfoVo_Table.lesson_id.eq(mLessonId),LiveInfoVo_Table.user_id.eq(mUserId));
    }
}
