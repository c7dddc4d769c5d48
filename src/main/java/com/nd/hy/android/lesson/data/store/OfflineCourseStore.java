/*
 * Provides offline course details by id, fetched from the client API and cached in the local
 * database. network() saves each non-null response as received. Both query() and bind() read back
 * the row whose _id equals the course id, and no user id is attached, so the cached row is keyed
 * only by course id.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 点播课详情
 */
public class OfflineCourseStore extends BaseCourseStore<OfflineCourseInfo> {

    private String mOfflineCourseId;

    private OfflineCourseStore(String offlineCourseId) {
        this.mOfflineCourseId = offlineCourseId;
    }

    public static OfflineCourseStore get(String offlineCourseId) {
        return new OfflineCourseStore(offlineCourseId);
    }

    @Override
    public Observable<OfflineCourseInfo> bind() {
        // The binding is built from the same SQL as createQueryObj, so its result agrees with
        // query().
        return DbflowBrite.Query.from("LessonDatabase", "offline_course_info", OfflineCourseInfo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override
    public Observable<OfflineCourseInfo> query() {
        return Observable.defer(new Func0<Observable<OfflineCourseInfo>>() {
            @Override
            public Observable<OfflineCourseInfo> call() {
                // The read is deferred so it happens at subscription time, and querySingle yields
                // null when nothing has been cached yet.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<OfflineCourseInfo> network() {
        return getClientApi().getOfflineCourse(mOfflineCourseId).doOnNext(new Action1<OfflineCourseInfo>() {
            @Override
            public void call(OfflineCourseInfo offlineCourseInfo) {
                if (offlineCourseInfo != null) {
                    saveToDisk(offlineCourseInfo);
                }
            }
        });
    }

    @Override
    public void saveToDisk(OfflineCourseInfo data) {
        // The row is saved without setting any fields, so query() finds it only if the response's
        // own _id equals mOfflineCourseId.
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<OfflineCourseInfo> createQueryObj() {
        return new Select().from(OfflineCourseInfo.class)
                .where(OfflineCourseInfo_Table._id.eq(mOfflineCourseId));
    }

}
