/*
 * Serves a user's progress session for one video within a context, either from the server or from
 * the local database. network() calls the progress API to create a video session for the video and
 * context ids, and saves each non-null reply. query() reads the row matching video, context and
 * user once per subscription, and bind() passes the same SQL from createQuery() to a DbflowBrite
 * query on the user_video_vo table.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.UserVideoVo;
import com.nd.hy.android.lesson.data.model.UserVideoVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 获取某视频用户得课程进度访问记录
 */
public class UserVideoVoStore extends BaseCourseStore<UserVideoVo> {

    private String mVideoId;
    private String mContextId;
    private String mUserId;

    /**
     * Public, and also used by get(), which only forwards its arguments.
     */
    public UserVideoVoStore(String videoId, String contextId, String userId) {
        mVideoId = videoId;
        mContextId = contextId;
        mUserId = userId;
    }

    /**
     * 获取实例
     * @param videoId 视频Id
     * @return UserVideoVoStore
     */
    public static UserVideoVoStore get(String videoId, String contextId, String userId) {
        return new UserVideoVoStore(videoId, contextId, userId);
    }

    @Override
    public Observable<UserVideoVo> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "user_video_vo", UserVideoVo.class)
                .sql(createQuery().getQuery())
                .querySingle();
    }

    @Override
    public Observable<UserVideoVo> query() {
        return Observable.defer(new Func0<Observable<UserVideoVo>>() {
            @Override
            public Observable<UserVideoVo> call() {
                // querySingle gives null when no row matches, and just() emits that null as the
                // single item.
                return Observable.just(createQuery().querySingle());
            }
        });
    }

    @Override
    public Observable<UserVideoVo> network() {
        // mUserId is not sent to the server; it only narrows the local select, so query() and
        // bind() find a saved reply only if its stored user matches.
        return getProgressApi().createVideoSession(mVideoId, mContextId)
                .doOnNext(new Action1<UserVideoVo>() {
                    @Override
                    public void call(UserVideoVo userVideoVo) {
                        if (userVideoVo != null) {
                            saveToDisk(userVideoVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(UserVideoVo data) {
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<UserVideoVo> createQuery() {
        // The three conditions are joined by AND, so a row must match video, context and user all
        // at once.
        return new Select()
                .from(UserVideoVo.class)
                .where(UserVideoVo_Table.video_id.eq(mVideoId),
                        UserVideoVo_Table.context_id.eq(mContextId),
                        UserVideoVo_Table.user_id.eq(mUserId));
    }
}
