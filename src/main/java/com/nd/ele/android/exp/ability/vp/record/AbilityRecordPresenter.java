/*
 * Loads the user's ability exam records in pages of 20, together with an overview, and drives the
 * view through the contract. start() zips the first page with the overview, so both are shown
 * together. A refresh reloads only page 0. A load-more requests the next page while the server
 * total exceeds the number of loaded rows. mTotalCount, taken from the latest page response, gates
 * paging. Every request's subscription is collected in one composite that unSubscribe clears.
 */
package com.nd.ele.android.exp.ability.vp.record;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.ability.Overview;
import com.nd.ele.android.exp.data.model.ability.PagerResultUserAbilityExam;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class AbilityRecordPresenter implements AbilityRecordContract.Presenter {
    private static final int PAGE_SIZE = 20;
    private final DataLayer.AbilityService mAbilityService;
    private final DataLayer.AbilityGatewayService mAbilityGatewayService;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final AbilityRecordContract.View mView;
    private final CompositeSubscription mSubscriptions;
    /**
     * Total record count from the most recent page response. It is 0 until the first response, so
     * a load-more before then only hides the indicator.
     */
    private int mTotalCount;

    AbilityRecordPresenter(DataLayer.AbilityService abilityService, DataLayer.AbilityGatewayService abilityGatewayService
            , AbilityRecordContract.View view, BaseSchedulerProvider schedulerProvider) {
        mAbilityService = abilityService;
        mAbilityGatewayService = abilityGatewayService;
        mSchedulerProvider = schedulerProvider;
        mView = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onRefreshing() {
        // A refresh reloads the first page only. The overview is not requested again.
        mView.setRefreshing(true);

        getAndHandleUserAbilityExamList(0);
    }

    @Override
    public void loadMoreEvaluations(int offset) {
        // For example, a total of 45 with 40 loaded requests the next page from 40. With 45
        // loaded, the indicator is simply turned off.
        if (mTotalCount > offset) {
            mView.setLoadingMoreIndicator(true);

            getAndHandleUserAbilityExamList(offset);
        } else {
            mView.setLoadingMoreIndicator(false);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);

        getRecordInfo();
    }

    private void getRecordInfo() {
        // zip emits only once both the page and the overview have arrived, and an error from
        // either fails the combined request. Each source already observes on the ui scheduler, so
        // the combining function, which updates the view, runs there. Its null return feeds the
        // empty onNext action.
        Subscription subscription = Observable.zip(
                getUserAbilityExamList(0),
                getOverviewInfo(),
                new Func2<PagerResultUserAbilityExam, Overview, Object>() {
                    @Override
                    public Object call(PagerResultUserAbilityExam pagerResultUserAbilityExam, Overview overview) {
                        mView.setLoadingIndicator(false);

                        handleUserAbilityExamList(0, pagerResultUserAbilityExam);

                        mView.setOverview(overview);

                        return null;
                    }
                }
        ).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    private Observable<PagerResultUserAbilityExam> getUserAbilityExamList(int offset) {
        // Requests one page of at most PAGE_SIZE records for the current user, starting at the
        // given offset.
        return mAbilityService.getUserAbilityExams(UcManagerUtil.getUserIdLong(), "", offset, PAGE_SIZE)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui());
    }

    private Observable<Overview> getOverviewInfo() {
        return mAbilityGatewayService.getOverviewInfo()
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui());
    }

    /**
     * The refresh spinner is stopped for every response, including a null one, which otherwise
     * changes nothing. A total of 0 or less shows the empty-list text through the error indicator.
     * A positive offset appends and hides the footer, while offset 0 replaces the list.
     */
    private void handleUserAbilityExamList(int offset, PagerResultUserAbilityExam pagerResultUserAbilityExam) {
        mView.setRefreshing(false);

        if (pagerResultUserAbilityExam != null) {
            mTotalCount = pagerResultUserAbilityExam.getTotal();
            List<UserAbilityExam> userAbilityExams = pagerResultUserAbilityExam.getUserAbilityExams();
            if (mTotalCount <= 0) {
                mView.showErrorIndicator(R.string.ele_exp_ability_record_list_empty);
            } else {
                if (offset > 0) {
                    mView.setLoadingMoreIndicator(false);

                    mView.addEvaluationList(userAbilityExams);
                } else {
                    mView.reloadEvaluationList(userAbilityExams);
                }
            }
        }
    }

    /**
     * Used by both refresh (offset 0) and load-more. On error, the load-more indicator is reset
     * before the error is shown.
     */
    private void getAndHandleUserAbilityExamList(final int offset) {
        Subscription subscription = getUserAbilityExamList(offset)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerResultUserAbilityExam>() {
                    @Override
                    public void call(PagerResultUserAbilityExam pagerResultUserAbilityExam) {
                        handleUserAbilityExamList(offset, pagerResultUserAbilityExam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingMoreIndicator(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes every collected request but leaves the composite usable, so
            // start() can subscribe again afterwards.
            mSubscriptions.clear();
        }
    }
}
