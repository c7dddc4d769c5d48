/*
 * Caches the document info for one resource of a course for one user. network() fetches it from
 * the client API, and each non-null result is stamped with the store's key and saved. query()
 * reads the stored row for that key once when subscribed, and bind() builds a DbflowBrite stream
 * over "document_info_vo" from the same SQL. createQueryObj is the single place that defines the
 * key, so saving and reading stay in step as long as saveToDisk sets the same three fields.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.DocumentInfoVo;
import com.nd.hy.android.lesson.data.model.DocumentInfoVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class DocumentInfoVoStore extends BaseCourseStore<DocumentInfoVo> {
    private String mBusinessCourseId;
    private String mResourceId;
    private String mUserId;

    private DocumentInfoVoStore(String businessCourseId, String resourceId, String userId) {
        mBusinessCourseId = businessCourseId;
        mResourceId = resourceId;
        mUserId = userId;
    }

    public static DocumentInfoVoStore get(String businessCourseId, String resourceId, String userId) {
        return new DocumentInfoVoStore(businessCourseId, resourceId, userId);
    }

    @Override
    public Observable<DocumentInfoVo> bind() {
        // Uses the SQL text of createQueryObj, so this stream and query() look for the same row.
        return DbflowBrite.Query.from("LessonDatabase", "document_info_vo", DocumentInfoVo.class)
                .sql(createQueryObj().getQuery())
                .querySingle();
    }

    @Override
    public Observable<DocumentInfoVo> query() {
        return Observable.defer(new Func0<Observable<DocumentInfoVo>>() {
            @Override
            public Observable<DocumentInfoVo> call() {
                // defer delays the read until subscription; querySingle gives null when nothing is
                // stored yet.
                return Observable.just(createQueryObj().querySingle());
            }
        });
    }

    @Override
    public Observable<DocumentInfoVo> network() {
        return getClientApi().documents(mBusinessCourseId, mResourceId)
                .doOnNext(new Action1<DocumentInfoVo>() {
                    @Override
                    public void call(DocumentInfoVo documentInfoVo) {
                        // A null response skips the save, because saveToDisk calls setters on its
                        // argument; the null still reaches subscribers.
                        if (documentInfoVo != null) {
                            saveToDisk(documentInfoVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(DocumentInfoVo data) {
        // Setting the key on the object before saving is what lets createQueryObj find it again,
        // whatever the response held; doOnNext then passes this same changed object downstream.
        data.setUserId(mUserId);
        data.setBusinessCourseId(mBusinessCourseId);
        data.setResourceId(mResourceId);

        DbflowBrite.save(data);
    }

    /**
     * Three equality conditions joined with AND: business course id, resource id and user id.
     */
    private BaseModelQueriable<DocumentInfoVo> createQueryObj() {
        return new Select().from(DocumentInfoVo.class)
                .where(DocumentInfoVo_Table.business_course_id.eq(mBusinessCourseId))
                .and(DocumentInfoVo_Table.resource_id.eq(mResourceId))
                .and(DocumentInfoVo_Table.user_id.eq(mUserId));
    }

}
