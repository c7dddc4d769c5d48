/*
 * Loads the user's related live broadcasts page by page for a view, archives a broadcast, and
 * opens a broadcast's page. Each list load fetches the server time first and only then the page,
 * so the time stored in serverTime reaches the view together with the items it belongs to. Archive
 * and jump requests are separate one-shot subscriptions. Their results go back through the view
 * callback, which is checked for null before every use.
 */
package com.nd.sdp.live.core.mmyzone.presenter.imp;

import android.content.Context;

import com.nd.sdp.live.core.mmyzone.dao.ArchiveLiveDao;
import com.nd.sdp.live.core.mmyzone.dao.GetMyRelativeLiveDao;
import com.nd.sdp.live.core.mmyzone.dao.GetReplayExistDao;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.ArchiveLiveResp;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetMyLiveResp;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetReplayExistResp;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.core.mmyzone.presenter.MyRelateLiveListContact;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MyRelateLiveListPresenter implements MyRelateLiveListContact.Presenter {

    /**
     * Receives every result. Each subscriber checks it for null, and jump results also need
     * canOperateView() to return true.
     */
    private MyRelateLiveListContact.View callback;
    /**
     * Created on the first getList call and reused afterwards. The kind chosen then (archived or
     * present) stays fixed for this presenter, and later calls only change offset and limit.
     */
    private GetMyRelativeLiveDao getMyRelativeLiveDao;
    /**
     * Server time from the latest getList. It is written in the flatMap step and read by the list
     * subscriber.
     */
    private long serverTime;

    public MyRelateLiveListPresenter(MyRelateLiveListContact.View callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
    }

    private Observable<GetServerTimeResp> getServerTime() {
        return new GetServerTimeDao().getObservable(null);
    }

    /**
     * Sets up a page request of 10 items starting at offset. The page size must match the 10 that
     * getList uses to detect the last page.
     */
    private Observable<GetMyLiveResp> getMyRelativeLiveDao(int offset, boolean archive) {
        if (getMyRelativeLiveDao == null) {
            getMyRelativeLiveDao = archive ? GetMyRelativeLiveDao.newMyArchiveLiveDao() :
                    GetMyRelativeLiveDao.newMyPresentLiveDao();
        }
        getMyRelativeLiveDao.setOffset(offset);
        getMyRelativeLiveDao.setLimit(10);
        return getMyRelativeLiveDao.getObservable(null);
    }

    @Override
    public void getList(final int offset, final boolean archive) {
        getServerTime()
                .flatMap(new Func1<GetServerTimeResp, Observable<GetMyLiveResp>>() {
                    @Override
                    public Observable<GetMyLiveResp> call(GetServerTimeResp getServerTimeResp) {
                        // Stored before the page request starts, so the subscriber below can pass
                        // it along with the items.
                        serverTime = getServerTimeResp.getServer_time();
                        return getMyRelativeLiveDao(offset, archive);
                    }
                })
                .subscribe(new Action1<GetMyLiveResp>() {
                    @Override
                    public void call(GetMyLiveResp getMyLiveResp) {
                        if (callback != null) {
                            List<VideoLiveBroadcast> data = getMyLiveResp.getItems();
                            // Offset 0 means a fresh first page that replaces the list. Any
                            // positive offset appends.
                            if (offset > 0) {
                                callback.onDataLoadMore((ArrayList) data, serverTime);
                            } else {
                                callback.onDataRefresh((ArrayList) data, serverTime);
                            }
                            // A short page marks the end. With offset 20 and 7 items, the view
                            // gets onDataLoadMore and then onDataLoadEnd. A full page of 10 items
                            // leaves paging open, and an empty page also ends it.
                            if (data.size() < 10) {
                                callback.onDataLoadEnd();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            // Reached on a failure of either the time request or the page request,
                            // because flatMap forwards errors from both.
                            callback.onDataChangeError(throwable);
                        }
                    }
                });
    }

    private Observable<ArchiveLiveResp> getArchiveLive(String bid) {
        return new ArchiveLiveDao(bid).getObservable(null);
    }

    @Override
    public void archive(String bid) {
        getArchiveLive(bid)
                .subscribe(new Action1<ArchiveLiveResp>() {
                    @Override
                    public void call(ArchiveLiveResp archiveLiveResp) {
                        if (callback != null) {
                            // Reports the bid from the server response, not the argument.
                            callback.onArchiveSuccess(archiveLiveResp.getBid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onArchiveFail(throwable);
                        }
                    }
                });
    }

    @Override
    public void onJump(final Context ctx, final VideoLiveBroadcast b) {
        // A broadcast whose video is not open goes straight to its live detail page without any
        // request, and onJumpSuccess is sent before the navigation.
        if (!b.isVideoOpen()) {
            if (callback != null && callback.canOperateView()) {
                callback.onJumpSuccess();
            }
            AppFactory.instance().goPage(ctx, "cmp://com.nd.sdp.component.videolive/live_detail?bid=" + b.getBid());
            return;
        }
        // Looks up replays with the key objectId:bid. For example, object 5 and bid 12 give
        // "5:12".
        new GetReplayExistDao(b.getObject_id() + ":" + b.getBid()).getObservable(null)
                .subscribe(new Action1<GetReplayExistResp>() {
                    @Override
                    public void call(GetReplayExistResp getReplayExistResp) {
                        // If there is at least one replay, the first replay's detail page opens. A
                        // null response, a null list or an empty list falls back to the live
                        // detail page.
                        if (getReplayExistResp != null && getReplayExistResp.items != null &&
                                getReplayExistResp.items.size() > 0) {
                            ReplayEntity replay = getReplayExistResp.items.get(0);
                            AppFactory.instance().goPage(ctx,
                                    "cmp://com.nd.sdp.component.videolive/replay_detail?rid=" + replay.getReplay_id());
                        } else {
                            AppFactory.instance().goPage(ctx,
                                    "cmp://com.nd.sdp.component.videolive/live_detail?bid=" + b.getBid());
                        }
                        // Success is reported only after navigation has been requested.
                        if (callback != null && callback.canOperateView()) {
                            callback.onJumpSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null && callback.canOperateView()) {
                            // When the lookup fails no page is opened, and only the view is told.
                            callback.onJumpFail(throwable);
                        }
                    }
                });
    }
}
