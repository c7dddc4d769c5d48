/*
 * Loads a business course's enabled level games page by page from the gateway service, doing the
 * request on the io scheduler and handling results on the ui scheduler. mPageNo holds the last
 * requested page: refresh resets it to 0 and the result replaces the list, while onLoadingMore
 * increments it and the result is appended, but only while fewer rows are shown than mTotalCount.
 * Each game is marked startable when the user's study progress reaches its progress condition.
 * Every request's subscription is registered through addSubscription.
 */
package com.nd.ele.android.barrier.main.vp.list;

import android.net.Uri;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.model.BusinessCourseLevelGame;
import com.nd.ele.android.barrier.data.model.CommonLevelGame;
import com.nd.ele.android.barrier.data.model.PagerContainer;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

class BusinessCourseBarrierListPresenter extends
        BaseBarrierPresenterImpl<BarrierListContract.View> implements BarrierListContract.Presenter<BarrierListContract.View> {

    /**
     * Offset is pageNo * PAGE_SIZE, so page 2 asks for 20 items starting at offset 40.
     */
    private static final int PAGE_SIZE = 20;

    private final BaseSchedulerProvider mSchedulerProvider;

    private final String mBusinessCourseId;
    private final int mUserStudyProgress;
    private int mPageNo;
    private int mTotalCount;

    BusinessCourseBarrierListPresenter(BaseSchedulerProvider schedulerProvider,
                                                      String businessCourseId,
                                                      int userStudyProgress) {
        mSchedulerProvider = schedulerProvider;
        mBusinessCourseId = businessCourseId;
        mUserStudyProgress = userStudyProgress;
    }

    @Override
    public void start() {
        // Only the initial load turns the spinner on here. A swipe refresh already shows the swipe
        // layout's own spinner.
        getView().setLoadingIndicator(true);
        refresh();
    }

    @Override
    public void refresh() {
        mPageNo = 0;
        getLevelGameList(mPageNo);
    }

    private void getLevelGameList(final int pageNo) {
        // For course id c1 the filter reads "business_course_id eq c1 and enabled eq true".
        // Uri.encode then percent-escapes the spaces before the filter is sent.
        String filter = "business_course_id eq " + mBusinessCourseId + " and enabled eq true";
        filter = Uri.encode(filter);
        Subscription subscription = getBusinessCourseGatewayService()
                .getLevelGameList(filter, pageNo * PAGE_SIZE, PAGE_SIZE, null)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<BusinessCourseLevelGame>>() {
                    @Override
                    public void call(PagerContainer<BusinessCourseLevelGame> pagerContainer) {
                        // Clearing the indicators first also ends the load-more state through the
                        // fragment's setLoadingIndicator.
                        getView().setLoadingIndicator(false);
                        // An empty page, including a load-more page, shows the empty-course
                        // message. The fragment shows it as a toast when rows are already listed.
                        if (isPagerContainerEmpty(pagerContainer)) {
                            getView().showErrorIndicator(R.string.ele_bar_main_course_barrier_empty);
                        } else {
                            // The total is refreshed from every page, and onLoadingMore compares
                            // against it.
                            mTotalCount = pagerContainer.getTotal();
                            List<CommonLevelGame> commonLevelGames = transferCommonLevelGames(pagerContainer.getItems());
                            // The decision comes from the shared mPageNo: any page after 0 is
                            // appended, and page 0 replaces the list.
                            if (isLoadingMore()) {
                                getView().setLoadingMoreIndicator(false);
                                getView().loadMoreBarrierList(commonLevelGames);
                            } else {
                                getView().refreshBarrierList(commonLevelGames);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load-more steps mPageNo back, so the next load-more asks for
                        // the page that failed again.
                        if (pageNo > 0 && mPageNo == pageNo) {
                            mPageNo = pageNo - 1;
                        }
                        throwable.printStackTrace();
                        getView().showErrorIndicator(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onLoadingMore(final int listItemCount) {
        // Example: 40 rows shown with a total of 45 raises mPageNo from 1 to 2 and requests offset
        // 40. With 45 of 45 shown, only the indicator is turned off.
        if (listItemCount < mTotalCount) {
            getView().setLoadingMoreIndicator(true);
            mPageNo++;
            getLevelGameList(mPageNo);
        } else {
            getView().setLoadingMoreIndicator(false);
        }
    }

    @Override
    public String getForbidStartBarrierMsg(CommonLevelGame levelGame) {
        // The required progress is passed as the argument of the format string.
        return AppContextUtil.getString(R.string.ele_bar_main_study_progress_insufficient,
                levelGame.getProgressCondition());
    }

    private boolean isPagerContainerEmpty(PagerContainer<BusinessCourseLevelGame> pagerContainer) {
        // A total of zero or below counts as empty even when items are present.
        return pagerContainer == null ||
                pagerContainer.getTotal() <= 0 ||
                pagerContainer.getItems() == null ||
                pagerContainer.getItems().isEmpty();
    }

    private boolean isLoadingMore() {
        return mPageNo > 0;
    }

    private List<CommonLevelGame> transferCommonLevelGames(List<BusinessCourseLevelGame> businessCourseLevelGames) {
        // Returns null for a null input. Here that cannot happen, because isPagerContainerEmpty
        // already rejects null items.
        List<CommonLevelGame> commonLevelGames = null;
        if (businessCourseLevelGames != null) {
            commonLevelGames = new ArrayList<>();
            for (BusinessCourseLevelGame businessCourseLevelGame : businessCourseLevelGames) {
                // With progress 60 and a condition of 80, canStart is false, so a tap shows the
                // insufficient-progress message.
                final boolean canStart = mUserStudyProgress >= businessCourseLevelGame.getProgressCondition();
                CommonLevelGame levelGame = new CommonLevelGame(
                        businessCourseLevelGame.getLevelGame(),
                        canStart,
                        businessCourseLevelGame.getProgressCondition());
                commonLevelGames.add(levelGame);
            }
        }
        return commonLevelGames;
    }
}
