/*
 * Keeps the resource list of one knowledge point in the local database, scoped by user, business
 * course, lesson and knowledge id. network fetches the list and hands it to saveToDisk, which
 * deletes the scope's old rows and writes the new ones with a sort number; query and bind read
 * them back ordered by that number. bind, query and saveToDisk all synchronize on the class
 * object, so one store's save cannot interleave with another instance's read or save.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeResourceVo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeResourceVo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseKnowledgeResourceStore extends BaseCourseStore<List<CourseKnowledgeResourceVo>> {

    private String mBusinessCourseId;
    private String mLessonId;
    private String mUserId;
    private String mKnowledgeId;

    private CourseKnowledgeResourceStore(String businessCourseId, String lessonId, String userId, String knowledgeId) {
        this.mBusinessCourseId = businessCourseId;
        this.mLessonId = lessonId;
        this.mUserId = userId;
        this.mKnowledgeId = knowledgeId;
    }

    public static CourseKnowledgeResourceStore get(String businessCourseId, String lessonId, String userId, String knowledgeId) {
        return new CourseKnowledgeResourceStore(businessCourseId, lessonId, userId, knowledgeId);
    }

    @Override
    public Observable<List<CourseKnowledgeResourceVo>> bind() {
        // The lock is held only while the observable is built, and it is released on return.
        synchronized (CourseKnowledgeResourceStore.class) {
            return DbflowBrite.Query
                    .from("LessonDatabase",
                            "course_knowledge_resource_vo",
                            CourseKnowledgeResourceVo.class)
                    .sql(createQuery().getQuery()).queryModels();
        }
    }

    /**
     * The four equality filters match the scope that saveToDisk deletes and stamps; ordering by
     * sort_num ascending restores the server's list order.
     */
    private BaseModelQueriable<CourseKnowledgeResourceVo> createQuery() {
        return new Select()
                .from(CourseKnowledgeResourceVo.class)
                .where(CourseKnowledgeResourceVo_Table.user_id.eq(mUserId))
                .and(CourseKnowledgeResourceVo_Table.business_course_id.eq(mBusinessCourseId))
                .and(CourseKnowledgeResourceVo_Table.lesson_id.eq(mLessonId))
                .and(CourseKnowledgeResourceVo_Table.knowledge_id.eq(mKnowledgeId))
                .orderBy(CourseKnowledgeResourceVo_Table.sort_num, true);
    }


    @Override
    public Observable<List<CourseKnowledgeResourceVo>> query() {
        return Observable.defer(new Func0<Observable<List<CourseKnowledgeResourceVo>>>() {
            @Override
            public Observable<List<CourseKnowledgeResourceVo>> call() {
                // This locks on this class, so it excludes
                // saveToDisk here.
                synchronized (CourseKnowledgeResourceStore.class) {
                    return Observable
                            .just(createQuery().queryList());
                }
            }
        });
    }


    @Override
    public Observable<List<CourseKnowledgeResourceVo>> network() {
        return getClientApi()
                .resources(mBusinessCourseId,mLessonId, mKnowledgeId)
                .doOnNext(new Action1<List<CourseKnowledgeResourceVo>>() {
                    @Override
                    public void call(List<CourseKnowledgeResourceVo> courseKnowledgeResourceVos) {
                        // A null or empty list still reaches saveToDisk and clears the cached rows
                        // for this scope.
                        saveToDisk(courseKnowledgeResourceVos);
                    }
                });
    }

    @Override
    public void saveToDisk(List<CourseKnowledgeResourceVo> data) {
        synchronized (CourseKnowledgeResourceStore.class) {
            DatabaseWrapper wrapper = null;
            try {
                //同时删除那些数据再重新添加
                List<CourseKnowledgeResourceVo> queryList = new Select()
                        .from(CourseKnowledgeResourceVo.class)
                        .where(CourseKnowledgeResourceVo_Table.user_id.eq(mUserId))
                        .and(CourseKnowledgeResourceVo_Table.business_course_id.eq(mBusinessCourseId))
                        .and(CourseKnowledgeResourceVo_Table.lesson_id.eq(mLessonId))
                        .and(CourseKnowledgeResourceVo_Table.knowledge_id.eq(mKnowledgeId))
                        .queryList();
                // Rows are deleted one by one, before the transaction starts, so the deletion is
                // not part of it.
                if (queryList != null && queryList.size() > 0) {
                    for (CourseKnowledgeResourceVo resourceVo : queryList) {
                        resourceVo.delete();
                    }
                }
                // Returning here after the deletes leaves the scope empty, so an empty server
                // response clears the cache; the finally block skips endTransaction because no
                // transaction was begun.
                if (data == null || data.isEmpty())
                    return;
                wrapper = FlowManager.getDatabase(EleCourseDatabase.class)
                        .getWritableDatabase();
                wrapper.beginTransaction();
                // Sort numbers start at 1 and follow list order: a list of A, B, C gets 1, 2, 3,
                // which createQuery reads back in that order.
                int index = 1;
                for (CourseKnowledgeResourceVo courseKnowledgeResourceVo : data) {
                    // Stamping all four keys makes the saved rows match createQuery and the next
                    // save's delete, whatever the server returned in these fields.
                    courseKnowledgeResourceVo.setUserId(mUserId);
                    courseKnowledgeResourceVo.setBusinessCourseId(mBusinessCourseId);
                    courseKnowledgeResourceVo.setLessonId(mLessonId);
                    courseKnowledgeResourceVo.setKnowledgeId(mKnowledgeId);
                    courseKnowledgeResourceVo.setSortNum(index++);
                }
                DbflowBrite.save(CourseKnowledgeResourceVo.class, data);
                // Marking success before endTransaction lets the transaction commit; if anything
                // above throws, this step is skipped and finally ends the transaction without
                // success.
                wrapper.setTransactionSuccessful();
            } finally {
                if (wrapper != null)
                    wrapper.endTransaction();
            }
        }
    }

}
