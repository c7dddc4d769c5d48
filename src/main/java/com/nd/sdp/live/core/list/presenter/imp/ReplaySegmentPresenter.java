/*
 * Pages through the segment list of the replay whose ID is given at construction and pushes each
 * page to the view. requestSegmentList fetches one page on an IO thread and handles it on the main
 * thread. Offset 0 replaces the view's list, and any other offset appends to it. A non-null
 * getListSubscription marks a request in flight, and further calls are ignored until it completes,
 * fails, or destroy clears it.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.core.list.dao.ReplySegmentListDao;
import com.nd.sdp.live.core.list.presenter.ReplaySegmentContract;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReplaySegmentPresenter implements ReplaySegmentContract.Presenter {

    private ReplySegmentListDao dao;

    private String replayID;

    private ReplaySegmentContract.View view;

    private Subscription getListSubscription;

    public ReplaySegmentPresenter(String replayID, ReplaySegmentContract.View view){
        this.replayID = replayID;
        this.view = view;
        this.dao = new ReplySegmentListDao();
    }


    @Override
    public void destroy() {
        // Clearing the field after unsubscribing lets a later requestSegmentList call start a
        // fresh request.
        if(getListSubscription != null) {
            getListSubscription.unsubscribe();
            getListSubscription = null;
        }
    }

    @Override
    public void requestSegmentList(final int offset) {
        if(getListSubscription == null) {
            getListSubscription = dao.getListData(replayID, offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ReplaySegmentList>() {
                        @Override
                        public void call(ReplaySegmentList list) {
                            // A null list or null items skips every view update, but the guard
                            // below is still reset.
                            if(view != null && list != null && list.items != null) {
                                if(offset == 0){
                                    view.setSegmentList(list.items);
                                }else{
                                    view.addSegmentList(list.items);
                                }
                                // fewer items than a full page means the list is exhausted
                                if(list.items.size() < 10){
                                    // For example, a 7-item page triggers this call. A full
                                    // 10-item page does not, so the following request may return 0
                                    // items and trigger it then.
                                    view.notifyNoMore();
                                }
                            }
                            // Reset on success as well as on error; otherwise every later page
                            // request would be ignored.
                            getListSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(view != null) {
                                view.requestListError();
                            }
                            getListSubscription = null;
                        }
                    });
        }
    }
}
