/*
 * Required-course tab page: shows the user's required learning units as a paged list. bindDefer
 * subscribes to stored required-course data from MyStudyStore, and requestData asks the store for
 * the page given by mPageNo and page_Size. Both map the result the same way: they set totalCount,
 * convert the items into LearningUnit cards using isNewUi, and pass them to the base subscriber. A
 * bus event for a changed required count triggers requestRefreshData.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.elearning.mystudy.view.mine.adapter.EleRequireCourseAdapter;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class EleRequiredCourseFragment extends BaseTabRecycleFragment<LearningUnit> {


    public EleRequiredCourseFragment() {
    }
    
    public static EleRequiredCourseFragment newInstance(boolean isShowHeaderView, boolean isNewUi) {
        EleRequiredCourseFragment fragment = new EleRequiredCourseFragment();
        // Set on the new instance before it is attached, so both mappings below convert with this
        // flag.
        fragment.isNewUi = isNewUi;
        return fragment;
    }

    @Override
    public BaseTabAdapter<LearningUnit> getBaseTabAdapter() {
        return new EleRequireCourseAdapter(getActivity(), data, this);
    }

    @Override
    public void onTabListItemClick(int position) {

    }

    @Override
    public void bindDefer() {
        // defer postpones the bindRequiredCourse call until subscription, so the store is read
        // when the lifecycle-bound stream is subscribed, not when bindDefer runs.
        bindLifecycle(Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {
            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return MyStudyStore.get().bindRequiredCourse();
            }
        })).map(new Func1<PagerResultUserStudyUnitVo, List<LearningUnit>>() {
            @Override
            public List<LearningUnit> call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                // A null result gives a null list and keeps the previous totalCount.
                if (pagerResultUserStudyUnitVo != null) {
                    totalCount = pagerResultUserStudyUnitVo.getTotalCount();
                    return CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(), true, true, false, isNewUi);
                }
                return null;
            }
        }).subscribe(getRequestSubscriber());
    }

    @Override
    public void requestData() {
        // Uses the base class page counters, so each call fetches whatever page they point to now.
        // The null and "0,1" arguments are passed to the store as given.
        bindLifecycle(MyStudyStore.get().requestRequiredCourse(mPageNo, page_Size, null, "0,1"))
                .map(new Func1<PagerResultUserStudyUnitVo, List<LearningUnit>>() {
                    @Override
                    public List<LearningUnit> call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        if (pagerResultUserStudyUnitVo != null) {
                            totalCount = pagerResultUserStudyUnitVo.getTotalCount();
                            return CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(), true, true, false, isNewUi);
                        }
                        return null;
                    }
                })
                .subscribe(getRequestSubscriber());
    }

    /**
     * Received by this name on the event bus. A change in the required count reloads the list
     * through requestRefreshData.
     */
    @ReceiveEvents(name = "event_on_study_status_require_count_changed")
    private void onRequireCountChanged () {
        requestRefreshData();
    }
}
