/*
 * Loads the enabled level games of one training, a page at a time, from the train gateway service
 * and passes them to the list view. start shows the loading indicator and calls refresh, which
 * resets mPageNo to 0. onLoadingMore moves to the next page only while the list holds fewer items
 * than the server's total. The success callback decides between replacing and appending the list
 * by whether mPageNo is above zero. mPageNo and mTotalCount are shared between these calls, and
 * each request's subscription is registered through addSubscription.
 */
package com.nd.ele.android.barrier.main.vp.list;

import android.net.Uri;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.model.CommonLevelGame;
import com.nd.ele.android.barrier.data.model.PagerContainer;
import com.nd.ele.android.barrier.data.model.TrainLevelGame;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 培训关卡列表Presenter
 */
class TrainBarrierListPresenter extends BaseBarrierPresenterImpl<BarrierListContract.View> implements BarrierListContract.Presenter<BarrierListContract.View> {
    /**
     * The request offset is pageNo * PAGE_SIZE, so page 2 starts at item 40 and asks for 20 items.
     */
    private static final int PAGE_SIZE = 20;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final String mTrainId;
    /** 页码 **/
    private int mPageNo;
    /**
     * Holds the total from the last non-empty response and is compared with the list size in
     * onLoadingMore; while it is still 0, a load-more request is never sent.
     */
    private int mTotalCount;

    TrainBarrierListPresenter(BaseSchedulerProvider schedulerProvider, String trainId) {
        mSchedulerProvider = schedulerProvider;
        mTrainId = trainId;
    }

    @Override
    public void start() {
        getView().setLoadingIndicator(true);
        refresh();
    }

    @Override
    public void refresh() {
        mPageNo = 0;
        getLevelGameList(mPageNo);
    }

    /**
     * 通过trainId获取关卡列表
     *
     * @param pageNo 页码
     */
    private void getLevelGameList(final int pageNo) {
        // mTrainId is concatenated into the filter text as given, and the whole filter is
        // URI-encoded before it is sent.
        final String filter = Uri.encode("train_id eq " + mTrainId + " and " + "enabled eq true");
        Subscription subscription = getTrainGatewayService()
                .getLevelGameList(filter, pageNo * PAGE_SIZE, PAGE_SIZE, null)
                // 异步
                .subscribeOn(mSchedulerProvider.io())
                // 回UI
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PagerContainer<TrainLevelGame>>() {
                    @Override
                    public void call(PagerContainer<TrainLevelGame> data) {
                        getView().setLoadingIndicator(false);
                        // A null container, a total of zero or less, or a null or empty item list
                        // all show the empty-training message, and mTotalCount is left unchanged.
                        if (isPagerContainerEmpty(data)) {
                            getView().showErrorIndicator(R.string.ele_bar_main_train_barrier_empty);
                        } else {
                            mTotalCount = data.getTotal();
                            List<CommonLevelGame> items = transferCommonLevelGames(data.getItems());
                            // This reads the current mPageNo rather than the captured pageNo, so a
                            // result that arrives after refresh has reset the page to 0 replaces
                            // the list instead of appending to it.
                            if (isLoadingMore()) {
                                getView().setLoadingMoreIndicator(false);
                                getView().loadMoreBarrierList(items);
                            } else {
                                getView().refreshBarrierList(items);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // A failed load-more rolls mPageNo back, so the next load-more requests the
                        // failed page again.
                        if (pageNo > 0 && mPageNo == pageNo) {
                            mPageNo--;
                        }
                        getView().showErrorIndicator(throwable.getMessage());
                    }
                });

        addSubscription(subscription);
    }

    @Override
    public void onLoadingMore(int listItemCount) {
        // For example, with a total of 45 and 40 items shown, page 2 is requested at offset 40;
        // with 45 items shown, only the indicator is hidden.
        if (listItemCount < mTotalCount) {
            getView().setLoadingMoreIndicator(true);
            mPageNo++;
            getLevelGameList(mPageNo);
        } else {
            getView().setLoadingMoreIndicator(false);
        }
    }

    /**
     * Returns null for every level game, so this presenter supplies no message that stops a level
     * from starting.
     */
    @Override
    public String getForbidStartBarrierMsg(CommonLevelGame commonLevelGame) {
        return null;
    }

    private boolean isPagerContainerEmpty(PagerContainer<TrainLevelGame> data) {
        return data == null || data.getTotal() <= 0 || data.getItems() == null || data.getItems().isEmpty();
    }

    private boolean isLoadingMore() {
        return mPageNo > 0;
    }

    /**
     * Returns null for a null input; otherwise it wraps each item's getLevelGame() result in a
     * CommonLevelGame and keeps the server's order.
     */
    private List<CommonLevelGame> transferCommonLevelGames(List<TrainLevelGame> trainLevelGames) {
        List<CommonLevelGame> datas = null;
        if (trainLevelGames != null) {
            datas = new ArrayList<>();
            for (TrainLevelGame levelGame : trainLevelGames) {
                CommonLevelGame commonLevelGame = new CommonLevelGame(levelGame.getLevelGame());
                datas.add(commonLevelGame);
            }
        }
        return datas;
    }
}
