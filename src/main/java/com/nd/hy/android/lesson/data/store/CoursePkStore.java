/*
 * Loads the PK entries of one course for one user, with a local DBflow cache. bind() and query()
 * read the cached rows through createQueryObj(). network() fetches the list from the service API
 * and passes it to saveToDisk(). saveToDisk() removes the existing rows for this course and user
 * and then writes the new ones, so the cache follows the latest server list, including an empty
 * one.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.db.EleCourseDatabase;
import com.nd.hy.android.lesson.data.model.BusinessCoursePk;
import com.nd.hy.android.lesson.data.model.BusinessCoursePk_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 获取课程PK
 */
public class CoursePkStore extends BaseCourseStore<List<BusinessCoursePk>> {

    private String mCourseId;
    private String mUserId;

    private CoursePkStore(String courseId,String userId) {
        mCourseId = courseId;
        mUserId=userId;
    }

    public static CoursePkStore get(String courseId,String userId) {
        return new CoursePkStore(courseId,userId);
    }

    /**
     * Matches the _id column against the course id and user_id against the user id. The same
     * filter drives reads and deleteIfExist(), so it sets what a save replaces.
     */
    private BaseModelQueriable<BusinessCoursePk> createQueryObj() {
        return new Select()
                .from(BusinessCoursePk.class)
                .where(BusinessCoursePk_Table._id.eq(mCourseId),BusinessCoursePk_Table.user_id.eq(mUserId));

    }

    @Override
    public Observable<List<BusinessCoursePk>> bind() {
        return DbflowBrite.Query
            .from("LessonDatabase", "business_course_pk", BusinessCoursePk.class)
            .sql(createQueryObj().getQuery())
            .queryModels();
    }

    @Override
    public Observable<List<BusinessCoursePk>> query() {
        return Observable.defer(new Func0<Observable<List<BusinessCoursePk>>>() {
            @Override
            public Observable<List<BusinessCoursePk>> call() {
                // defer makes the database read happen at subscription time, giving each
                // subscriber the rows present at that moment.
                return Observable.just(createQueryObj().queryList());
            }
        });
    }

    @Override
    public Observable<List<BusinessCoursePk>> network() {
        // A null response is not saved and the cache is left as it was. An empty list, by
        // contrast, reaches saveToDisk() and clears the cache.
        return getServiceApi().getPks(mCourseId).doOnNext(
            new Action1<List<BusinessCoursePk>>() {
                @Override
                public void call(List<BusinessCoursePk> businessCoursePks) {
                    if(null != businessCoursePks) {
                        saveToDisk(businessCoursePks);
                    }
                }
            });
    }

    @Override
    public void saveToDisk(List<BusinessCoursePk> data) {
        // Deletion and insertion run in one transaction on the writable database. If the save
        // throws, success is never marked, and endTransaction in the finally block undoes the
        // deletes.
        if (data.size()>0){
            DatabaseWrapper databaseWrapper = FlowManager.getDatabase(EleCourseDatabase.class).getWritableDatabase();
            databaseWrapper.beginTransaction();
            try {
                deleteIfExist();
                for (BusinessCoursePk businessCourseExamVo : data) {
                    // Only the user id is stamped. The _id that createQueryObj() compares with the
                    // course id comes from the server data as it is.
                    businessCourseExamVo.setUserId(mUserId);
                }
                DbflowBrite.save(BusinessCoursePk.class, data);
                databaseWrapper.setTransactionSuccessful();
            } finally {
                databaseWrapper.endTransaction();
            }
        }else if(data.size()==0){
            // With no entries returned, old rows are removed outside any transaction, and later
            // reads yield an empty list.
            deleteIfExist();
        }
    }

    /**
     * Reads through createQueryObj(), so it deletes only this course and user's rows and leaves
     * other users' cached PKs alone.
     */
    private void deleteIfExist(){
        List<BusinessCoursePk> businessCoursePks=createQueryObj().queryList();
        if (businessCoursePks != null && businessCoursePks.size() > 0) {
            for (BusinessCoursePk businessCourseExamVo : businessCoursePks) {
                businessCourseExamVo.delete();
            }
        }
    }
}
