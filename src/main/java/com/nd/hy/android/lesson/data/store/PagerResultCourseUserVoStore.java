/*
 * Pages through the members of a business course and caches the first page locally for one user.
 * Callers use network(offset, limit), since the no-argument network() is deprecated here. When
 * offset is 0, the response is stamped with the user and business course ids and saved, so query()
 * and bind() can later read that page back by the same two columns. isNeedProgress is forwarded to
 * the API request unchanged.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.PagerResultCourseUserVo;
import com.nd.hy.android.lesson.data.model.PagerResultCourseUserVo_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 课程成员
 */
public class PagerResultCourseUserVoStore extends BaseCourseStore<PagerResultCourseUserVo> {

    private String mBusinessCourseId;
    private String mUserId;
    /**
     * This flag is sent with every page request but is not part of the cache key, so a cached page
     * may come from a request made with a different value.
     */
    private boolean isNeedProgress;

    private PagerResultCourseUserVoStore(String businessCourseId, String userId,boolean isNeedProgress) {
        mBusinessCourseId = businessCourseId;
        mUserId = userId;
        this.isNeedProgress = isNeedProgress;
    }

    public static PagerResultCourseUserVoStore get(String businessId, String userId,boolean isNeedProgress) {
        return new PagerResultCourseUserVoStore(businessId, userId,isNeedProgress);
    }

    @Override
    public Observable<PagerResultCourseUserVo> bind() {
        return DbflowBrite.Query.from("LessonDatabase", "pager_result_course_user_vo", PagerResultCourseUserVo.class)
                .sql(createQuery().getQuery())
                .querySingle();
    }

    @Override
    public Observable<PagerResultCourseUserVo> query() {
        return Observable.defer(new Func0<Observable<PagerResultCourseUserVo>>() {
            @Override
            public Observable<PagerResultCourseUserVo> call() {
                return Observable.just(createQuery().querySingle());
            }
        });
    }

    @Override
    @Deprecated
    public Observable<PagerResultCourseUserVo> network() {
        return null;
    }

    public Observable<PagerResultCourseUserVo> network(final int offset, final int limit) {

        return getClientApi().getCourseUsers(mBusinessCourseId,isNeedProgress,offset, limit).doOnNext(new Action1<PagerResultCourseUserVo>() {
            @Override
            public void call(PagerResultCourseUserVo pagerResultCourseUserVo) {
                // Later pages are returned but not stored, so the cache holds the page fetched at
                // offset 0, with whatever limit was used for it.
                if (pagerResultCourseUserVo != null && offset == 0) {
                    saveToDisk(pagerResultCourseUserVo);
                }
            }
        });
    }

    @Override
    public void saveToDisk(PagerResultCourseUserVo data) {
        // This fills the two key columns that createQuery filters on.
        data.setUserId(mUserId);
        data.setBusinessCourseId(mBusinessCourseId);
        DbflowBrite.save(data);
    }

    private BaseModelQueriable<PagerResultCourseUserVo> createQuery() {
        return new Select().from(PagerResultCourseUserVo.class)
                .where(PagerResultCourseUserVo_Table.user_id.eq(mUserId),
                        PagerResultCourseUserVo_Table.business_course_id.eq(mBusinessCourseId));
    }
}
