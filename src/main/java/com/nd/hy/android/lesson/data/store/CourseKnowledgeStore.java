/*
 * Loads the knowledge entries of one business course for one user and keeps a local copy per user
 * and course. bind() and query() read the cached rows from the DBflow table through
 * createQueryObj(), and network() fetches fresh data from the client API and passes each list to
 * saveToDisk(). When logged in, network() first fetches knowledge progress, then fetches the
 * knowledge list, and merges the two through CourseMapUtil before saving. saveToDisk() replaces
 * the stored rows for this user and course, so a later read reflects the latest server list.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.BusinessCourseKnowledgeProgress;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeVo;
import com.nd.hy.android.lesson.data.model.CourseKnowledgeVo_Table;
import com.nd.hy.android.lesson.data.model.CourseResourceVo_Table;
import com.nd.hy.android.lesson.data.util.CourseMapUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 课程目录信息
 */
public class CourseKnowledgeStore extends BaseCourseStore<List<CourseKnowledgeVo>> {

    /**
     * The course and user ids scope every read and every cache write. Saved rows are stamped with
     * both so that createQueryObj() finds them again.
     */
    private String mBusinessCourseId;

    private String mUserId;

    /**
     * Chooses the network path. True adds a progress request before the knowledge list; false
     * fetches the list alone.
     */
    private boolean mIsLogin;

    private CourseKnowledgeStore(String businessCourseId, String userId, boolean isLogin) {
        mBusinessCourseId = businessCourseId;
        mUserId = userId;
        mIsLogin = isLogin;
    }

    public static CourseKnowledgeStore get(String businessCourseId, String userId, boolean isLogin) {
        return new CourseKnowledgeStore(businessCourseId, userId, isLogin);
    }

    @Override
    public Observable<List<CourseKnowledgeVo>> bind() {
        // Passes the SQL text of createQueryObj() to DbflowBrite with the database and table
        // names, so bind() selects the same rows as query().
        return DbflowBrite.Query
            .from("LessonDatabase", "course_knowledge_vo", CourseKnowledgeVo.class)
            .sql(createQueryObj().getQuery())
            .queryModels();
    }

    @Override
    public Observable<List<CourseKnowledgeVo>> query() {
        // defer postpones the database read until subscription, so each subscriber gets a read
        // made at that moment rather than when query() was called.
        return Observable.defer(new Func0<Observable<List<CourseKnowledgeVo>>>() {
            @Override
            public Observable<List<CourseKnowledgeVo>> call() {
                return Observable.just(createQueryObj().queryList());
            }
        });
    }

    @Override
    public Observable<List<CourseKnowledgeVo>> network() {
        Observable<List<CourseKnowledgeVo>> observable;
        if (mIsLogin) {

            // Created once for each network() call and captured by both lambdas. flatMap fills it
            // before the knowledge request is made, so doOnNext sees the progress when the list
            // arrives.
            final List<BusinessCourseKnowledgeProgress> progressList = new ArrayList<BusinessCourseKnowledgeProgress>();

            observable = getClientApi().getKnowledgeProgresses(mBusinessCourseId)
                .flatMap(new Func1<List<BusinessCourseKnowledgeProgress>, Observable<List<CourseKnowledgeVo>>>() {
                    @Override
                    public Observable<List<CourseKnowledgeVo>> call(List<BusinessCourseKnowledgeProgress>
                        progresses) {
                        // A null progress response leaves the list empty, and the knowledge list
                        // is still fetched and saved without progress data.
                        if (progresses != null) {
                            progressList.addAll(progresses);
                        }
                        return getClientApi().knowledges(mBusinessCourseId);
                    }
                })
                .doOnNext(new Action1<List<CourseKnowledgeVo>>() {
                    @Override
                    public void call(List<CourseKnowledgeVo> courseKnowledgeVos) {
                        // Progress is merged before saving, so cached rows carry it and later
                        // query() or bind() reads include it.
                        CourseMapUtil.mapKnowledgeProgress(courseKnowledgeVos, progressList);
                        if (null != courseKnowledgeVos) {
                            saveToDisk(courseKnowledgeVos);
                        }
                    }
                });

        } else {
            observable = getClientApi().knowledges(mBusinessCourseId)
                .doOnNext(new Action1<List<CourseKnowledgeVo>>() {
                    @Override
                    public void call(List<CourseKnowledgeVo> courseKnowledgeVoList) {
                        if (null != courseKnowledgeVoList) {
                            saveToDisk(courseKnowledgeVoList);
                        }
                    }
                });
        }

        return observable;
    }

    @Override
    public void saveToDisk(List<CourseKnowledgeVo> data) {
        // data must be non-null; both network paths check this. Deletion and insertion share one
        // transaction, so a failed save leaves the old rows in place.
        if (data.size() > 0) {
            DatabaseWrapper databaseWrapper = FlowManager.getDatabase(EleCourseDatabase.class).getWritableDatabase();
            databaseWrapper.beginTransaction();
            try {
                // Finds every cached row for this user and course so it can be removed before the
                // new list is written.
                List<CourseKnowledgeVo> courseKnowledgeVoList = new Select()
                        .from(CourseKnowledgeVo.class)
                        .where(CourseResourceVo_Table.user_id.eq(mUserId), CourseResourceVo_Table.business_course_id.eq(mBusinessCourseId))
                        .queryList();
                if (courseKnowledgeVoList != null && courseKnowledgeVoList.size() > 0) {
                    for (CourseKnowledgeVo courseKnowledgeVo : courseKnowledgeVoList) {
                        courseKnowledgeVo.delete();
                    }
                }
                // Stamps each incoming row with the user and course ids, because the server list
                // is saved under this store's scope.
                for (CourseKnowledgeVo courseKnowledgeVo : data) {
                    courseKnowledgeVo.setUserId(mUserId);
                    courseKnowledgeVo.setBusinessCourseId(mBusinessCourseId);
                }
                DbflowBrite.save(CourseKnowledgeVo.class, data);
                // This is reached only if the save did not throw. Otherwise endTransaction in the
                // finally block runs without success being marked, and the deletes are undone.
                databaseWrapper.setTransactionSuccessful();
            } finally {
                databaseWrapper.endTransaction();
            }
        }else if (data.size()==0) {
            // An empty server list clears the cache: with 3 cached rows and 0 returned, all 3 are
            // deleted and query() then yields an empty list.
            List<CourseKnowledgeVo> courseKnowledgeVoList = new Select()
                    .from(CourseKnowledgeVo.class)
                    .where(CourseResourceVo_Table.user_id.eq(mUserId), CourseResourceVo_Table.business_course_id.eq(mBusinessCourseId))
                    .queryList();
            if (courseKnowledgeVoList != null && courseKnowledgeVoList.size() > 0) {
                for (CourseKnowledgeVo courseKnowledgeVo : courseKnowledgeVoList) {
                    courseKnowledgeVo.delete();
                }
            }
        }

    }

    /**
     * Shared by bind() and query() and filtered on both business_course_id and user_id, so one
     * user's cache never shows another user's entries.
     */
    private BaseModelQueriable<CourseKnowledgeVo> createQueryObj() {
        return new Select()
                .from(CourseKnowledgeVo.class)
                .where(CourseKnowledgeVo_Table.business_course_id.eq(mBusinessCourseId), CourseKnowledgeVo_Table.user_id.eq(mUserId));

    }
}
