/*
 * Loads and caches one video info record for a single course, resource, user and lesson key,
 * backed by the local LessonDatabase and the remote client API. bind() hands the query to
 * DbflowBrite against the video_info_vo table, query() reads the row once per subscription, and
 * network() fetches from the API and writes each non-null result to disk. saveToDisk stamps all
 * four key fields before saving, so rows written here match the filter that createQueryObj builds.
 * All three read paths share that one four-field filter.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.VideoInfoVo;
import com.nd.hy.android.lesson.data.model.VideoInfoVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 视频信息相关数据处理
 */
public class VideoInfoVoStore extends BaseCourseStore<VideoInfoVo> {

    private String mBusinessCourseId;
    private String mResourceId;
    private String mUserId;
    private String mLessonId;

    public VideoInfoVoStore(String businessCourseId, String resourceId, String userId, String lessonId) {
        mBusinessCourseId = businessCourseId;
        mResourceId = resourceId;
        mUserId = userId;
        mLessonId = lessonId;
    }


    public static VideoInfoVoStore get(String businessCourseId, String resourceId, String userId, String lessonId) {
        return new VideoInfoVoStore(businessCourseId, resourceId, userId, lessonId);
    }

    @Override
    public Observable<VideoInfoVo> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "video_info_vo", VideoInfoVo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override
    public Observable<VideoInfoVo> query() {
        // defer makes the database read happen on each subscription rather than at the moment
        // query() is called, so a subscriber always sees the row as it is when it subscribes.
        return Observable.defer(new Func0<Observable<VideoInfoVo>>() {
            @Override
            public Observable<VideoInfoVo> call() {
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<VideoInfoVo> network() {
        // Only the course, resource and lesson ids go to the API; the user id is attached to the
        // result later, in saveToDisk.
        return getClientApi().videos(mBusinessCourseId, mResourceId, mLessonId)
                .doOnNext(new Action1<VideoInfoVo>() {
                    @Override
                    public void call(VideoInfoVo videoInfoVo) {
                        if (videoInfoVo != null) {
                            saveToDisk(videoInfoVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(VideoInfoVo data) {
        // The key fields are overwritten before saving so the stored row matches the where clause
        // in createQueryObj and is found again by query() and bind().
        data.setUserId(mUserId);
        data.setBusinessCourseId(mBusinessCourseId);
        data.setResourceId(mResourceId);
        data.setLessonId(mLessonId);
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<VideoInfoVo> createQueryObj() {
        return new Select().from(VideoInfoVo.class)
                .where(VideoInfoVo_Table.business_course_id.eq(mBusinessCourseId))
                .and(VideoInfoVo_Table.resource_id.eq(mResourceId))
                .and(VideoInfoVo_Table.user_id.eq(mUserId))
                .and(VideoInfoVo_Table.lesson_id.eq(mLessonId));
    }
}
