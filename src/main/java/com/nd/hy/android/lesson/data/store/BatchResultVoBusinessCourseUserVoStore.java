/*
 * Caches the result of adding users to a business course, keyed by one user id and the course id.
 * network() sends the course id and user id list through ServiceApi.addCourseUser, and saveToDisk
 * replaces the cached rows with each non-null answer. query() and bind() read the rows back
 * through the same filter from createQuery(). mUserId is the cache key stamped onto each row,
 * while mUserIdList goes only to the server.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class BatchResultVoBusinessCourseUserVoStore extends BaseCourseStore<List<BatchResultVoBusinessCourseUserVo>> {

    private String mBusinessCourseId;

    private String mUserId;

    /**
     * Sent to the server only; these ids take no part in the local filter.
     */
    private List<String> mUserIdList;

    private BatchResultVoBusinessCourseUserVoStore(String businessCourseId, String mUserId, List<String> userIdList) {
        this.mBusinessCourseId = businessCourseId;
        this.mUserId = mUserId;
        this.mUserIdList = userIdList;
    }

    public static BatchResultVoBusinessCourseUserVoStore get(String businessCourseId,String userId,List<String> userIdList) {
        return new BatchResultVoBusinessCourseUserVoStore(businessCourseId, userId, userIdList);
    }

    @Override
    public Observable<List<BatchResultVoBusinessCourseUserVo>> bind() {
        // Passes the database name, the table name and the SQL text of createQuery() to
        // DbflowBrite, so it selects the same rows as query().
        return DbflowBrite.Query.from("LessonDatabase", "batch_result_vo_business_course_user_vo",
                BatchResultVoBusinessCourseUserVo.class).sql(createQuery().getQuery()).queryModels();
    }

    @Override
    public Observable<List<BatchResultVoBusinessCourseUserVo>> query() {
        // defer runs the database read at subscription time rather than when query() is called, so
        // each subscriber sees the rows present at that moment.
        return Observable.defer(new Func0<Observable<List<BatchResultVoBusinessCourseUserVo>>>() {
            @Override
            public Observable<List<BatchResultVoBusinessCourseUserVo>> call() {
                return Observable.just(createQuery().queryList());
            }
        });
    }

    @Override
    public Observable<List<BatchResultVoBusinessCourseUserVo>> network() {
        return getServiceApi().addCourseUser(mBusinessCourseId,mUserIdList)
        .doOnNext(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
            @Override
            public void call(List<BatchResultVoBusinessCourseUserVo> batchResultVoBusinessCourseUserVoList) {
                // A null answer skips saveToDisk, which would throw on data.size(); the list still
                // goes downstream unchanged.
                if (batchResultVoBusinessCourseUserVoList != null) {
                    saveToDisk(batchResultVoBusinessCourseUserVoList);
                }
            }
        });
    }

    @Override
    public void saveToDisk(List<BatchResultVoBusinessCourseUserVo> data) {
        // A non-empty list replaces the cached rows, and an empty one only deletes them, so the
        // cache follows an empty server answer. Example: a two-item answer deletes the old rows,
        // then saves two rows tagged with mUserId and mBusinessCourseId.
        if (data.size() > 0) {
            DatabaseWrapper databaseWrapper = FlowManager.getDatabase(EleCourseDatabase.class).getWritableDatabase();
            // Delete and save share one transaction: if saving throws, endTransaction runs without
            // setTransactionSuccessful and the delete is rolled back.
            databaseWrapper.beginTransaction();
            try {
                deleteIfExist();
                for (BatchResultVoBusinessCourseUserVo batchResultVoBusinessCourseUerVo : data) {
                    // Stamping both keys makes these rows match createQuery(), so later reads and
                    // deleteIfExist find them.
                    batchResultVoBusinessCourseUerVo.setUserId(mUserId);
                    batchResultVoBusinessCourseUerVo.setBusinessCourseId(mBusinessCourseId);
                }
                DbflowBrite.save(BatchResultVoBusinessCourseUserVo.class,data);
                databaseWrapper.setTransactionSuccessful();
            } finally {
                databaseWrapper.endTransaction();
            }
        } else {
            // Runs outside any transaction.
            deleteIfExist();
        }
    }

    private void deleteIfExist() {
        // Loads the matching rows and deletes them one at a time instead of issuing a single
        // DELETE.
        List<BatchResultVoBusinessCourseUserVo> batchResultVoBusinessCourseUserVoList = createQuery().queryList();
        if (batchResultVoBusinessCourseUserVoList!=null && batchResultVoBusinessCourseUserVoList.size()>0) {
            for (BatchResultVoBusinessCourseUserVo batchResultVoBusinessCourseUerVo : batchResultVoBusinessCourseUserVoList) {
                DbflowBrite.delete(batchResultVoBusinessCourseUerVo);
            }
        }
    }

    private BaseModelQueriable<BatchResultVoBusinessCourseUserVo> createQuery() {
        return new Select().from(BatchResultVoBusinessCourseUserVo.class).where(BatchResultVoBusinessCourseUserVo_Table.user_id.eq(mUserId),
                BatchResultVoBusinessCourseUserVo_Table.business_course_id.eq(mBusinessCourseId));
    }
}
