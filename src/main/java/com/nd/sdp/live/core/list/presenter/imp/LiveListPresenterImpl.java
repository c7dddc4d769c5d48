/*
 * Drives a paged live broadcast list. A refresh fetches the server time, then pairs an
 * always-empty banner list with the first page. A load-more call fetches the server time again
 * before requesting its page. Each page goes through getListData, which asks the backend which of
 * its broadcasts the user has reserved and marks them. The server time is kept in a shared field
 * and handed to the View with every page, and onDestroy cancels both pending requests.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.support.v4.util.Pair;

import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.list.bean.BannerEntityList;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.core.list.dao.BroadCastListDao;
import com.nd.sdp.live.core.list.dao.MyAppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.req.MyAppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.MyAppointBroadcastResp;
import com.nd.sdp.live.core.list.presenter.ILiveListPresenter;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LiveListPresenterImpl implements ILiveListPresenter {

    /**
     * Page size sent to the backend and the end-of-list test: a page with fewer items, say 7,
     * makes the View stop paging.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Pending load-more request; it is cancelled by a refresh, by a newer load-more and by
     * onDestroy.
     */
    private Subscription mMoreSubscription;
    /**
     * Pending first-page request; it is cancelled when a new refresh starts and by onDestroy.
     */
    private Subscription mDataSubscription;
    private ILiveListPresenter.View mView;
    /**
     * Last server time fetched; it is written inside the request chain before the page is
     * requested and read when results reach the View.
     */
    private long serverTime;

    public LiveListPresenterImpl(ILiveListPresenter.View view) {
        mView = view;
    }

    /**
     * 首次获取列表数据
     */
    @Override
    public void getBroadcastList(final int catalog_id) {
        // A refresh cancels any load-more in flight, so an older page cannot be appended to the
        // new list.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        // The View shows its refreshing state until refreshComplete is called in either the
        // success or the error callback.
        mView.setRefreshing();
        final Observable<VideoBroadcastList> listData = getListData(0, catalog_id);
        Observable<BannerEntityList> bannerData = getBannerData();
        // The server time is fetched first, and the banner and list requests start only after it
        // arrives, so serverTime is set before setListData reads it.
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                // zip waits for one banner list and one page and pairs them; if either fails, the
                // whole refresh goes to the error callback.
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(BannerEntityList bannerData, VideoBroadcastList listData) {
                        return new Pair<>(bannerData, listData);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                               @Override
                               public void call(Pair<BannerEntityList, VideoBroadcastList> pair) {
                                   mView.refreshComplete();
                                   mView.setListData(pair.first.items, pair.second.items, serverTime);
                                   // Fewer than PAGE_SIZE items on the first page, for example 4
                                   // of 10, means no further page exists.
                                   if (pair.second.items.size() < PAGE_SIZE) {
                                       mView.setNoMoreData();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the View is told to stop paging and to end its
                                // refreshing state, so no spinner or endless load-more is left
                                // behind.
                                throwable.printStackTrace();
                                mView.error(throwable);
                                mView.setNoMoreData();
                                mView.refreshComplete();
                            }
                        });
    }

    /**
     * Returns a banner list with no items, so the View always receives an empty banner list.
     */
    private Observable<BannerEntityList> getBannerData() {
        BannerEntityList bannerEntityList = new BannerEntityList();
        bannerEntityList.items = new ArrayList<>();
        return Observable.just(bannerEntityList);
    }

    /**
     * 获取数据列表
     */
    private Observable<VideoBroadcastList> getListData(final int pageIndex, final int catalogId) {
        // Fetches one page of PAGE_SIZE items from offset pageIndex in the catalog. When the page
        // has items, it gathers their bids, requests the user's reservations for them and sets
        // each broadcast's subscribe flag. The same list object is then passed on.
        return new BroadCastListDao().get(pageIndex, PAGE_SIZE, catalogId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        // A null or empty page skips the reservation lookup and is emitted as is.
                        // Otherwise the retry policy at the end of this branch resubscribes only
                        // the bid collection and the reservation request, not the page fetch.
                        return videoBroadcastList != null
                                && videoBroadcastList.items != null
                                && videoBroadcastList.items.size() != 0
                                ? Observable.just(videoBroadcastList)
                                .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                    @Override
                                    public Iterable<VideoLiveBroadcast> call(VideoBroadcastList videoBroadcastList) {
                                        return videoBroadcastList.items;
                                    }
                                }).map(new Func1<VideoLiveBroadcast, Integer>() {
                                    @Override
                                    public Integer call(VideoLiveBroadcast videoLiveBroadcast) {
                                        // Each bid becomes one element; toList below collects
                                        // them, so a single reservation request covers the whole
                                        // page.
                                        return videoLiveBroadcast.getBid();
                                    }
                                }).toList()
                                .flatMap(new Func1<List<Integer>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<Integer> integers) {
                                        MyAppointBroadcastDao myAppointBroadcastDao = new MyAppointBroadcastDao();

                                        // The request carries every bid of the page at once.
                                        MyAppointBroadcastReq myAppointBroadcastReq = new MyAppointBroadcastReq(integers);
                                        return myAppointBroadcastDao.getObservable(myAppointBroadcastReq);
                                    }
                                })
                                .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                    @Override
                                    public VideoBroadcastList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // A broadcast is marked subscribed when its bid appears in
                                        // the returned items. Each pass through the inner loop
                                        // first clears the flag and breaks on a match, so with no
                                        // returned items the flag keeps the value the page came
                                        // with.
                                        for (VideoLiveBroadcast videoLiveBroadcast : videoBroadcastList.items) {
                                            for (int bid : myAppointBroadcastResp.getItems()) {
                                                videoLiveBroadcast.setSubscribe(false);
                                                if (bid == videoLiveBroadcast.getBid()) {
                                                    videoLiveBroadcast.setSubscribe(true);
                                                    break;
                                                }
                                            }
                                        }
                                        return videoBroadcastList;
                                    }
                                }).retry(new Retry(3)).subscribeOn(Schedulers.io())
                                : Observable.create(
                                new Observable.OnSubscribe<VideoBroadcastList>() {
                                    @Override
                                    public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                        // Emits the unchanged page, which may be null or have no
                                        // items, so the caller still receives a value to zip or
                                        // display.
                                        subscriber.onNext(videoBroadcastList);

                                    }
                                }
                        );

                    }
                })//获取预约状态
                ;
    }

    /**
     * 获取服务器时间
     */
    private Observable<GetServerTimeResp> getServerTime() {
        // The server time request is made with a null request object.
        return new GetServerTimeDao().getObservable(null);
    }

    /**
     * 获取更多页数据
     */
    @Override
    public void getMoreBroadcast(final int current_page, final int catalog_id) {
        // This holds only the latest more-page request, so an earlier one is cancelled if this is
        // called again.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        // The server time is fetched again for each page so addListData gets a fresh value, and
        // the page request only starts once it has arrived.
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                // The offset is current_page times 10, so current_page 2 asks for items from
                // offset 20.
                return getListData(current_page * 10, catalog_id);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoBroadcastList>() {
                               @Override
                               public void call(VideoBroadcastList videoBroadcastList) {
                                   // New items are appended to what the View already shows; a
                                   // short page, for example 3 items, ends paging.
                                   mView.addListData(videoBroadcastList.items, serverTime);
                                   if (videoBroadcastList.items.size() < PAGE_SIZE) {
                                       mView.setNoMoreData();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // A failed load-more makes the View stop paging. No
                                // refreshComplete is sent, because getMoreBroadcast never calls
                                // setRefreshing.
                                mView.error(throwable);
                                mView.setNoMoreData();

                            }
                        });
    }

    @Override
    public void onDestroy() {
        // Cancels both requests so no callback reaches the View after teardown; already cancelled
        // ones are skipped.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }
}
