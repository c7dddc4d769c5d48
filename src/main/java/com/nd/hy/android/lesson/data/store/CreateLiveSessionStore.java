/*
 * Creates a live session for a live id and context id through the progress API and keeps the
 * returned UserLiveVo in the local database. network() posts the request and saves each non-null
 * result. query() reads the single stored row for the live id, context id and user id once, and
 * bind() builds a DbflowBrite stream over "user_live_vo" with the same SQL. The user id is used
 * only when reading, because saveToDisk stores the object exactly as returned.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.UserLiveVo;
import com.nd.hy.android.lesson.data.model.UserLiveVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CreateLiveSessionStore extends BaseCourseStore<UserLiveVo> {

    private String mLiveId;
    private String mContextId;
    private String mUserId;

    private CreateLiveSessionStore(String liveId,String contextId,String userId){
        mLiveId = liveId;
        mContextId = contextId;
        mUserId = userId;
    }

    public static CreateLiveSessionStore get(String liveId,String contextId,String userId){
        return new CreateLiveSessionStore(liveId,contextId,userId);
    }

    @Override
    public Observable<UserLiveVo> bind() {
        // Reuses the SQL text from createQuery, so the stream and query() look for the same row.
        return DbflowBrite.Query.from("LessonDatabase", "user_live_vo", UserLiveVo.class)
                    .sql(createQuery().getQuery())
                    .querySingle();
    }

    @Override
    public Observable<UserLiveVo> query() {
        return Observable.defer(new Func0<Observable<UserLiveVo>>() {
            @Override
            public Observable<UserLiveVo> call() {
                // querySingle gives null when no row matches, so a subscriber can receive null
                // here.
                return Observable.just(createQuery().querySingle());
            }
        });
    }

    @Override
    public Observable<UserLiveVo> network() {
        return getProgressApi().createLiveSession(mLiveId,mContextId)
                .doOnNext(new Action1<UserLiveVo>() {
                    @Override
                    public void call(UserLiveVo userLiveVo) {
                        // A null response skips the save but is still passed on to subscribers.
                        if (userLiveVo != null) {
                            saveToDisk(userLiveVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(UserLiveVo data) {

        // No key fields are set before saving, so query finds the row only if the live id, context
        // id and user id in the response match this store's.
        DbflowBrite.save(data);
    }

    /**
     * Three equality conditions joined with AND and no ordering; if several rows match,
     * querySingle takes whichever row the database returns first.
     */
    private BaseModelQueriable<UserLiveVo> createQuery() {
        return new Select().from(UserLiveVo.class)
                .where(UserLiveVo_Table.live_id.eq(mLiveId))
                .and(UserLiveVo_Table.context_id.eq(mContextId))
                .and(UserLiveVo_Table.user_id.eq(mUserId));
    }
}
