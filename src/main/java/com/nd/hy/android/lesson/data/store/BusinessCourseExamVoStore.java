/*
 * Caches the exams of one business course for one user. network() fetches the course's exams
 * through ServiceApi.getBusinessCourseExams and hands each non-null list to saveToDisk, which
 * replaces the user's cached rows. query() and bind() read them back through the filter from
 * createQuery(). Only the user id is stamped onto saved rows, so they match createQuery() only
 * when the server items already carry a business course id equal to mBusinessCourseId.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamVo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class BusinessCourseExamVoStore extends BaseCourseStore<List<BusinessCourseExamVo>> {
    private String mBusinessCourseId;
    private String mUserId;

    private BusinessCourseExamVoStore(String businessCourseId, String userId) {
        this.mBusinessCourseId = businessCourseId;
        this.mUserId = userId;
    }

    public static BusinessCourseExamVoStore get(String businessCourseId, String userId) {
        return new BusinessCourseExamVoStore(businessCourseId, userId);
    }

    @Override public Observable<List<BusinessCourseExamVo>> bind() {
        // Uses the same SQL as query(), handed to DbflowBrite together with the database and table
        // names.
        return DbflowBrite.Query.from("LessonDatabase", "business_course_exam_vo", BusinessCourseExamVo.class)
                    .sql(createQuery().getQuery())
                    .queryModels();
    }

    @Override public Observable<List<BusinessCourseExamVo>> query() {
        // defer delays the database read until subscription, so each subscriber gets the rows
        // present at that moment.
        return Observable.defer(new Func0<Observable<List<BusinessCourseExamVo>>>() {
            @Override public Observable<List<BusinessCourseExamVo>> call() {
                return Observable.just(createQuery().queryList());
            }
        });
    }

    @Override public Observable<List<BusinessCourseExamVo>> network() {
        return getServiceApi().getBusinessCourseExams(mBusinessCourseId)
                              .doOnNext(new Action1<List<BusinessCourseExamVo>>() {
                                  @Override public void call(List<BusinessCourseExamVo> businessCourseExamVoList) {
                                      // Null answers skip saveToDisk, which calls data.size()
                                      // without a check.
                                      if (businessCourseExamVoList != null) {
                                          saveToDisk(businessCourseExamVoList);
                                      }
                                  }
                              });
    }

    @Override public void saveToDisk(List<BusinessCourseExamVo> data) {
        // Non-empty lists replace the old rows. The size()==0 branch below covers every other
        // case, since a size is never negative.
        if (data.size() > 0) {
            DatabaseWrapper databaseWrapper = FlowManager.getDatabase(EleCourseDatabase.class).getWritableDatabase();
            // If saving throws, the transaction ends without being marked successful, so the
            // earlier delete is undone too.
            databaseWrapper.beginTransaction();
            try {
                deleteIfExist();
                for (BusinessCourseExamVo businessCourseExamVo : data) {
                    businessCourseExamVo.setUserId(mUserId);
                }
                DbflowBrite.save(BusinessCourseExamVo.class, data);
                databaseWrapper.setTransactionSuccessful();
            } finally {
                databaseWrapper.endTransaction();
            }
        } else if (data.size() == 0) {
            deleteIfExist();
        }
    }

    private void deleteIfExist() {
        List<BusinessCourseExamVo> businessCourseExamVoList = createQuery().queryList();
        if (businessCourseExamVoList != null && businessCourseExamVoList.size() > 0) {
            for (BusinessCourseExamVo businessCourseExamVo : businessCourseExamVoList) {
                // Deletes each row through the model's own delete().
                businessCourseExamVo.delete();
            }
        }
    }

    private BaseModelQueriable<BusinessCourseExamVo> createQuery() {
        return new Select().from(BusinessCourseExamVo.class)
                           .where(BusinessCourseExamVo_Table.user_id.eq(mUserId),
                                   BusinessCourseExamVo_Table.business_course_id.eq(mBusinessCourseId));
    }
}
