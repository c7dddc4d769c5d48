/*
 * Keeps a user's progress session for one document in a context, available both from the server
 * and from the local database. network() asks the progress API to create a document session and
 * saves a non-null result locally. query() reads the matching row once per subscription, while
 * bind() hands the same SQL to a DbflowBrite query on the user_document_vo table. createQuery()
 * builds the select for both local reads, so they filter identically.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.UserDocumentVo;
import com.nd.hy.android.lesson.data.model.UserDocumentVo_Table;
import com.nd.hy.android.lesson.data.model.UserVideoVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 *  获取某文档用户的课程进度访问记录
 */
public class UserDocumentVoStore extends BaseCourseStore<UserDocumentVo> {

    private String mDocumentId;
    private String mContextId;
    private String mUserId;

    private UserDocumentVoStore(String documentId, String contextId, String userId) {
        mDocumentId = documentId;
        mContextId = contextId;
        mUserId = userId;
    }

    /**
     * 获取实例
     * @param documentId 文档Id
     * @return UserDocumentVoStore
     */
    public static UserDocumentVoStore get(String documentId, String contextId, String userId) {
        return new UserDocumentVoStore(documentId, contextId, userId);
    }

    @Override
    public Observable<UserDocumentVo> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "user_document_vo", UserDocumentVo.class)
                .sql(createQuery().getQuery())
                .querySingle();
    }

    @Override
    public Observable<UserDocumentVo> query() {
        // defer postpones the database read until subscription, so each subscriber runs the select
        // again and sees the current row; Observable.just alone would read once, when query() is
        // called.
        return Observable.defer(new Func0<Observable<UserDocumentVo>>() {
            @Override
            public Observable<UserDocumentVo> call() {
                // DBFlow's querySingle returns null when no row matches, and Observable.just
                // passes that null on as the single item.
                return Observable.just(createQuery().querySingle());
            }
        });
    }

    @Override
    public Observable<UserDocumentVo> network() {
        // Only the document id and context id go to the server; mUserId is used just in the local
        // filter.
        return getProgressApi().createDocumentSession(mDocumentId, mContextId)
                .doOnNext(new Action1<UserDocumentVo>() {
                    @Override
                    public void call(UserDocumentVo userDocumentVo) {
                        if (userDocumentVo != null) {
                            saveToDisk(userDocumentVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(UserDocumentVo data) {
        DbflowBrite.save(data);
    }

    /**
     * A new query is built on each call: bind() uses its SQL text via getQuery(), and query()
     * executes it directly.
     */
    private BaseModelQueriable<UserDocumentVo> createQuery() {
        return new Select()
                .from(UserDocumentVo.class)
                .where(UserDocumentVo_Table.document_id.eq(mDocumentId),
                        UserVideoVo_Table.context_id.eq(mContextId),
                        UserVideoVo_Table.user_id.eq(mUserId));
    }
}
