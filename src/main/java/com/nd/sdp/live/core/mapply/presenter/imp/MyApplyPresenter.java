/*
 * Loads the user's own applications ten at a time and the organisation config for the same screen.
 * getMyApplyList first fetches the server time, then a page starting at the given offset, and
 * reports it to the view as a refresh when the offset is 0 and as an append otherwise. A page
 * shorter than ten items also sends an end-of-data signal. getOrgConfig is a separate request
 * delivered on the main thread, whose errors are dropped. destroy does nothing, so neither request
 * is cancelled.
 */
package com.nd.sdp.live.core.mapply.presenter.imp;

import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.dao.GetMyApplyListDao;
import com.nd.sdp.live.core.mapply.dao.resp.ApplyListResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.core.mapply.presenter.IMyApplyContract;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的申请列表 实现类
 */

public class MyApplyPresenter implements IMyApplyContract.Presenter {

    /**
     * Set by the first step of getMyApplyList and handed to the view with every page.
     */
    private long serverMillis;
    private IMyApplyContract.View callback;
    public MyApplyPresenter(IMyApplyContract.View view){
        callback = view;
    }

    @Override
    public void getMyApplyList(final int offset) {
        new GetServerTimeDao().getObservable(null)
                .flatMap(new Func1<GetServerTimeResp, Observable<ApplyListResp>>() {
                    @Override
                    public Observable<ApplyListResp> call(GetServerTimeResp getServerTimeResp) {
                        serverMillis = getServerTimeResp.getServer_time();
                        // The page size 10 here and the size check in the subscriber must change
                        // together, or the end-of-data signal fires at the wrong time.
                        return new GetMyApplyListDao(offset,10).getObservable(null);
                    }
                })
                .subscribe(new Action1<ApplyListResp>() {
            @Override
            public void call(ApplyListResp applyListResp) {
                if(callback != null) {
                    List<ApplyForm> data = applyListResp.items;
                    // Offset 0 (or a negative value) is treated as a fresh load; any positive
                    // offset appends.
                    if (offset > 0) {
                        // The cast needs items to be an ArrayList at runtime.
                        callback.onDataLoadMore((ArrayList<ApplyForm>) data, serverMillis);
                    } else {
                        callback.onDataRefresh((ArrayList<ApplyForm>) data, serverMillis);
                    }
                    // fewer items than a page means there is nothing more to load
                    if (data.size() < 10) {
                        // Example: a page of 7 items is delivered and then the end is signalled; a
                        // page of exactly 10 gives no signal, so the next call may return an empty
                        // page, which then triggers it.
                        callback.onDataLoadEnd();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(callback != null) {
                    callback.onDataChangeError(throwable);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getOrgConfig() {
        // Only this chain switches to the main thread; getMyApplyList adds no observeOn, so its
        // callbacks run on whatever thread the DAO emits on.
        new GetOrgConfigDao().getObservable(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrgConfigResp>() {
                    @Override
                    public void call(OrgConfigResp orgConfigResp) {
                        if(callback != null) {
                            callback.onGetOrgConfig(orgConfigResp);
                        }
                    }
                }, new Action1<Throwable>() {
                    // A failed config request is ignored and the view gets no callback.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

}
