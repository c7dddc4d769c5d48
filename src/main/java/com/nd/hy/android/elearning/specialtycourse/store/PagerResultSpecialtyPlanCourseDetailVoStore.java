package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.module.PagerResultSpecialtyPlanCourseDetailVo_Table;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * 课程目录: a plan's courses (type 0) or learning units (type 1, a plan's own page), one page at a
 * time, of one term or of all; the first page of each filter is kept per user.
 */
public class PagerResultSpecialtyPlanCourseDetailVoStore extends BaseSpecialtyStore {

    public static PagerResultSpecialtyPlanCourseDetailVoStore get() {
        return new PagerResultSpecialtyPlanCourseDetailVoStore();
    }

    public Observable<PagerResultSpecialtyPlanCourseDetailVo> getCourseCatalog(String specialtyPlanId, String termId, String isRequired,
                                                                               String scoreRange, int page, int size, int type) {
        return (type == 1 ? getClientApi().getUnitsCatalog(specialtyPlanId, termId, isRequired, scoreRange, page, size)
                : getClientApi().getCourseCatalog(specialtyPlanId, termId, isRequired, scoreRange, page, size))
                .doOnNext(save(specialtyPlanId, termId, isRequired, scoreRange, page));
    }

    public Observable<PagerResultSpecialtyPlanCourseDetailVo> getAllTermCourseCatalog(String specialtyPlanId, String isRequired,
                                                                                      String scoreRange, int page, int size, int type) {
        return (type == 1 ? getClientApi().getAllLearningUnitsCatalog(specialtyPlanId, isRequired, scoreRange, page, size)
                : getClientApi().getAllTermCourseCatalog(specialtyPlanId, isRequired, scoreRange, page, size))
                .doOnNext(save(specialtyPlanId, null, isRequired, scoreRange, page));
    }

    /** The kept first page of the filter (termId null: all terms). */
    public Observable<PagerResultSpecialtyPlanCourseDetailVo> bindCourseCatalog(String specialtyPlanId, String termId, String isRequired,
                                                                                String scoreRange) {
        return DbflowBrite.Query.from(DATABASE, "pager_result_specialty_plan_course_detail_vo", PagerResultSpecialtyPlanCourseDetailVo.class)
                .sql(new Select().from(PagerResultSpecialtyPlanCourseDetailVo.class)
                        .where(PagerResultSpecialtyPlanCourseDetailVo_Table.user_id.eq(UCManagerUtil.getUserId()),
                                PagerResultSpecialtyPlanCourseDetailVo_Table.specialty_plan_id.eq(specialtyPlanId),
                                PagerResultSpecialtyPlanCourseDetailVo_Table.term_id.eq(key(termId)),
                                PagerResultSpecialtyPlanCourseDetailVo_Table.is_required.eq(key(isRequired)),
                                PagerResultSpecialtyPlanCourseDetailVo_Table.score_range.eq(key(scoreRange))).getQuery())
                .querySingle();
    }

    private static Action1<PagerResultSpecialtyPlanCourseDetailVo> save(final String specialtyPlanId, final String termId,
                                                                        final String isRequired, final String scoreRange, final int page) {
        return new Action1<PagerResultSpecialtyPlanCourseDetailVo>() {
            @Override
            public void call(PagerResultSpecialtyPlanCourseDetailVo result) {
                if (result != null && page == 0) {
                    result.setUserId(UCManagerUtil.getUserId());
                    result.setSpecialtyPlanId(specialtyPlanId);
                    result.setTermId(key(termId));
                    result.setIsRequired(key(isRequired));
                    result.setScoreRange(key(scoreRange));
                    DbflowBrite.save(result);
                }
            }
        };
    }

    /** A filter that is not set is kept as "" (a key column is never null). */
    private static String key(String filter) {
        return filter == null ? "" : filter;
    }
}
