/*
 * Keeps the list of sign points for one id and user, loaded from the attendance gateway API and
 * mirrored in the local database. For a non-null response from network(), saveToDisk replaces
 * every local row matching the id and user with the new items. query() reads that set once, while
 * bind() emits it through DbflowBrite using the same SQL.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.SignPointData;
import com.nd.hy.android.lesson.data.model.SignPointData_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class SignPointListStore extends BaseCourseStore<List<SignPointData>>{

    private String mId;
    private String mUserId;
    private SignPointListStore(String id, String userId) {
        this.mId = id;
        this.mUserId = userId;
    }

    public static SignPointListStore get(String id, String userId) {
        return new SignPointListStore(id, userId);
    }

    @Override public Observable<List<SignPointData>> query() {
        return Observable.defer(new Func0<Observable<List<SignPointData>>>() {
            @Override public Observable<List<SignPointData>> call() {
                return Observable.just(createQuery().queryList());
            }
        });
    }

    @Override public Observable<List<SignPointData>> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "sign_point_data", SignPointData.class)
                .sql(createQuery().getQuery())
                .queryModels();
    }

    @Override public Observable<List<SignPointData>> network() {
        return getAttendenceGateWayApi().listByType(mId, true, false).doOnNext(new Action1<List<SignPointData>>() {
            @Override
            public void call(List<SignPointData> courseInfo) {
                // A null response leaves the cache untouched, whereas an empty list still reaches
                // saveToDisk and clears the cache.
                if (courseInfo != null) {
                    saveToDisk(courseInfo);
                }
            }
        });
    }

    @Override public void saveToDisk(List<SignPointData> data) {
        // The lock is on the class object so that concurrent saves from any instance do not
        // interleave their delete and insert steps.
        synchronized (SignPointListStore.class) {
            DatabaseWrapper databaseWrapper = null;
            try {
                // 先删除本地已有的记录，再写入新数据
                List<SignPointData> selectDatas = new Select().from(SignPointData.class).where(SignPointData_Table._id.eq(mId)).and(SignPointData_Table.user_id.eq(mUserId)).queryList();
                // The old rows are deleted one at a time, before the transaction begins.
                if (selectDatas.size() > 0) {
                    for (SignPointData tSignPointData : selectDatas) {
                        tSignPointData.delete();
                    }
                }

                // Returning here after the delete means a null or empty list leaves no cached rows
                // for this id and user.
                if (data == null || data.isEmpty()) {
                    return;
                }
                databaseWrapper = FlowManager.getDatabase(EleCourseDatabase.class).getWritableDatabase();
                databaseWrapper.beginTransaction();
                for (SignPointData signPointData : data) {
                    // Each item gets the user id so createQuery can find it, while the _id is kept
                    // as it came in the response items.
                    signPointData.setUserId(mUserId);
                }

                DbflowBrite.save(SignPointData.class, data);
                databaseWrapper.setTransactionSuccessful();
            } finally {
                if (databaseWrapper != null) {
                    databaseWrapper.endTransaction();
                }
            }
        }
    }

    private BaseModelQueriable<SignPointData> createQuery() {
        return new Select()
                .from(SignPointData.class)
                .where(SignPointData_Table._id.eq(mId))
                .and(SignPointData_Table.user_id.eq(mUserId));
    }
}
