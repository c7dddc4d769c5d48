/*
 * Drives a paged replay list for a tag. A refresh pairs an always-empty banner list with the first
 * page from ReplyListDao, and load-more fetches later pages by offset. Each result tells the View
 * whether more pages may follow, judged by whether the page was full. Requests run on the io
 * scheduler with results delivered on the main thread, and a newer call cancels the pending one it
 * replaces.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.support.v4.util.Pair;

import com.nd.sdp.live.core.list.bean.BannerEntityList;
import com.nd.sdp.live.core.list.bean.ReplayList;
import com.nd.sdp.live.core.list.dao.ReplyListDao;
import com.nd.sdp.live.core.list.presenter.IReplayListPresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ReplayListPresenterImpl implements IReplayListPresenter {

    private IReplayListPresenter.View mView;
    private Subscription mMoreSubscription;
    private Subscription mDataSubscription;
    private ReplyListDao dao = new ReplyListDao();
    /**
     * Page size and fullness test: a page with PAGE_SIZE items or more reports that more may
     * follow.
     */
    public static final int PAGE_SIZE = 10;

    public ReplayListPresenterImpl(IReplayListPresenter.View view) {
        mView = view;
    }

    //首次获取
    @Override
    public void getReplayList(String catalog) {
        // A refresh cancels both a pending load-more and an earlier refresh, so stale results
        // cannot reach the View.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        final Observable<ReplayList> listData = dao.getListData(0, PAGE_SIZE, catalog);
        Observable<BannerEntityList> bannerData = getBannerData();
        // No server time is fetched here. zip emits once both the banner list and the first page
        // have arrived, and an error from either goes to the error callback.
        mDataSubscription = Observable.zip(bannerData, listData, new Func2<BannerEntityList, ReplayList, Pair<BannerEntityList, ReplayList>>() {
            @Override
            public Pair<BannerEntityList, ReplayList> call(BannerEntityList bannerData, ReplayList listData) {
                return new Pair<>(bannerData, listData);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<BannerEntityList, ReplayList>>() {
                               @Override
                               public void call(Pair<BannerEntityList, ReplayList> pair) {
                                   mView.refreshComplete();
                                   // For example, 10 items gives hasMore true and 6 items gives
                                   // false.
                                   if (pair.second.items.size() < PAGE_SIZE) {
                                       mView.setListData(pair.first.items, pair.second.items, false);

                                   } else {
                                       mView.setListData(pair.first.items, pair.second.items, true);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                mView.error(throwable);
                                // On failure the View is cleared to empty lists with no more
                                // pages, and then its refreshing state is ended.
                                mView.setListData(new ArrayList<>(), new ArrayList<>(), false);
                                mView.refreshComplete();
                            }
                        });
    }

    private Observable<BannerEntityList> getBannerData() {
        BannerEntityList bannerEntityList = new BannerEntityList();
        bannerEntityList.items = new ArrayList<>();
        return Observable.just(bannerEntityList);
    }

    @Override
    public void getMoreReplayList(int pageNo, String catalog) {
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        // The offset is pageNo times 10, so pageNo 1 requests items starting at offset 10.
        mMoreSubscription = dao.getListData(pageNo * 10, PAGE_SIZE, catalog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ReplayList>() {
                               @Override
                               public void call(ReplayList replayList) {

                                   // The hasMore flag travels with the appended items, so a short
                                   // page ends paging in the same call.
                                   if (replayList.items.size() < PAGE_SIZE) {
                                       mView.addListData(replayList.items, false);
                                   } else {
                                       mView.addListData(replayList.items, true);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                mView.error(throwable);
                                // A failed load-more appends nothing and reports that no more
                                // pages follow.
                                mView.addListData(new ArrayList<>(0), false);

                            }
                        });
    }

    @Override
    public void onDestroy() {
        // Cancels both requests so no result is delivered to the View after teardown.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }

        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
    }
}
