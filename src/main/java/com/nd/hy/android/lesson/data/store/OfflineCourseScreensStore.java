/*
 * Provides the room list of an offline course for one user, either from the client API or from a
 * cached first page in the local database. network(offset, limit) requests one page, and only the
 * page at offset 0 is written to disk, tagged with the course and user ids. query() and bind()
 * then read that row back by the same two ids. The no-argument network() asks for the first ten
 * entries.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;
import com.nd.hy.android.lesson.data.model.OfflineCourseScreens_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 点播直播间列表
 */
public class OfflineCourseScreensStore extends BaseCourseStore<OfflineCourseScreens> {

    private String mCourseId;

    private String mUserId;

    /**
     * The parameter named offlineCourseId fills mCourseId, which serves both as the API course id
     * and as the _id filter in createQueryObj.
     */
    private OfflineCourseScreensStore(String offlineCourseId,String userId) {
        this.mCourseId = offlineCourseId;
        this.mUserId = userId;
    }

    public static OfflineCourseScreensStore get(String courseId,String userId) {
        return new OfflineCourseScreensStore(courseId,userId);
    }

    private BaseModelQueriable<OfflineCourseScreens> createQueryObj() {
        return new Select().from(OfflineCourseScreens.class)
                .where(OfflineCourseScreens_Table._id.eq(mCourseId), OfflineCourseScreens_Table.user_id.eq(mUserId));
    }

    @Override
    public Observable<OfflineCourseScreens> query() {
        return Observable.defer(new Func0<Observable<OfflineCourseScreens>>() {
            @Override
            public Observable<OfflineCourseScreens> call() {
                // The read is deferred so the lookup runs on each subscription, not when query()
                // is called.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<OfflineCourseScreens> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "offline_course_screens", OfflineCourseScreens.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override
    public Observable<OfflineCourseScreens> network() {
        return network(0, 10);
    }

    public Observable<OfflineCourseScreens> network(final int offset, final int limit) {
        return getClientApi().getOfflineRooms(mCourseId, true, offset, limit).doOnNext(new Action1<OfflineCourseScreens>() {
            @Override
            public void call(OfflineCourseScreens data) {
                // Only the first page is cached, so a later page, for example offset 10 with limit
                // 10, never overwrites the stored record. A null response is not saved.
                if (data != null && offset == 0) {
                    saveToDisk(data);
                }
            }
        });
    }

    @Override
    public void saveToDisk(OfflineCourseScreens data) {
        data.setOfflineCourseId(mCourseId);
        data.setUserId(mUserId);
        DbflowBrite.save(data);
    }
}
