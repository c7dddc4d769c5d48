/*
 * Reads and writes the resource list of one lesson for one user, keyed by user id, business course
 * id and lesson id. network() fetches the list through the client API, and as each list arrives
 * saveToDisk replaces the stored rows for that key. query() reads those rows once, and bind()
 * builds a DbflowBrite stream over the "course_resource_vo" table from the same SQL. createQuery
 * gives both readers the key filter and the sort_num order, so rows come back in the order the
 * server sent them. Each database step locks on the class object, so stores for different keys
 * still take turns.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.CourseResourceVo;
import com.nd.hy.android.lesson.data.model.CourseResourceVo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CourseResourceStore extends BaseCourseStore<List<CourseResourceVo>> {
    /**
     * Key columns for every read and write; saveToDisk stamps them onto each item so that
     * createQuery can find the rows again.
     */
    private String mBusinessCourseId;
    private String mLessonId;
    private String mUserId;

    private CourseResourceStore(String businessCourseId, String lessonId, String userId) {
        mBusinessCourseId = businessCourseId;
        mLessonId = lessonId;
        mUserId = userId;
    }

    /**
     * Returns a new store on each call and keeps no cache, so two stores with the same key share
     * only the database rows.
     */
    public static CourseResourceStore get(String businessCourseId, String lessonId, String userId) {
        return new CourseResourceStore(businessCourseId, lessonId, userId);
    }

    @Override
    public Observable<List<CourseResourceVo>> bind() {
        // The lock covers only building the query observable, not the rows it emits later.
        synchronized(CourseResourceStore.class){
            return DbflowBrite.Query.from("LessonDatabase", "course_resource_vo", CourseResourceVo.class)
                    .sql(createQuery().getQuery())
                    .queryModels();
        }
    }

    @Override
    public Observable<List<CourseResourceVo>> query() {
        // defer runs the query when someone subscribes, not when query() is called, so each
        // subscription reads the rows as they are then.
        return Observable.defer(new Func0<Observable<List<CourseResourceVo>>>() {
            @Override
            public Observable<List<CourseResourceVo>> call() {
                synchronized(CourseResourceStore.class) {
                    return Observable.just(createQuery().queryList());
                }
            }
        });
    }

    @Override
    public Observable<List<CourseResourceVo>> network() {
        return getClientApi().resources(mBusinessCourseId, mLessonId)
                .doOnNext(new Action1<List<CourseResourceVo>>() {
                    @Override
                    public void call(List<CourseResourceVo> courseResourceVoList) {
                        // doOnNext writes the list before it is passed downstream, so a subscriber
                        // that then reads the table sees the new rows.
                        saveToDisk(courseResourceVoList);
                    }
                });
    }

    @Override
    public void saveToDisk(List<CourseResourceVo> data) {
        synchronized(CourseResourceStore.class){
            DatabaseWrapper database = null;
            try {
                //删除数据
                List<CourseResourceVo> deleteList = new Select().from(CourseResourceVo.class)
                        .where(CourseResourceVo_Table.user_id.eq(mUserId),
                                CourseResourceVo_Table.business_course_id.eq(mBusinessCourseId),
                                CourseResourceVo_Table.lesson_id.eq(mLessonId))
                        .queryList();
                // Removing the old rows first means resources the server no longer returns do not
                // linger; a null or empty list leaves the key with no rows at all.
                if(deleteList != null && deleteList.size()>0){
                    for(CourseResourceVo vo:deleteList){
                        vo.delete();
                    }
                }
                // The transaction is opened only when there is something to insert; the deletes
                // above run before it and outside it.
                if (data != null && data.size() > 0) {
                    database = FlowManager.getDatabase(EleCourseDatabase.class).getWritableDatabase();
                    database.beginTransaction();

                    // sort_num starts at 1 and follows list order, so three items get 1, 2 and 3,
                    // which createQuery sorts ascending.
                    int index = 1;
                    for(CourseResourceVo item:data){
                        item.setUserId(mUserId);
                        item.setBusinessCourseId(mBusinessCourseId);
                        item.setLessonId(mLessonId);
                        item.setSortNum(index++);
                    }
                    DbflowBrite.save(CourseResourceVo.class, data);
                    database.setTransactionSuccessful();
                }

            } finally {
                // database stays null when data was empty, so endTransaction runs only for a
                // transaction that began; if the save throws, setTransactionSuccessful is skipped
                // and the inserts are not committed.
                if (database != null) {
                    database.endTransaction();
                }
            }

        }
    }

    /**
     * Matches all three key columns and orders by sort_num ascending (the true flag); bind and
     * query both build on it.
     */
    private BaseModelQueriable<CourseResourceVo> createQuery() {
        return new Select().from(CourseResourceVo.class)
                .where(CourseResourceVo_Table.user_id.eq(mUserId),
                        CourseResourceVo_Table.business_course_id.eq(mBusinessCourseId),
                        CourseResourceVo_Table.lesson_id.eq(mLessonId))
                .orderBy(CourseResourceVo_Table.sort_num,true);

    }

}
