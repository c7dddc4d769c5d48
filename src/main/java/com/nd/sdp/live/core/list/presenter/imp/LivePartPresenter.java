/*
 * Loads the live category list from a given offset, retrying failures through Retry(5), and
 * reports the result to the View on the main thread. Only one request runs at a time, because the
 * subscription field doubles as an in-flight marker that is cleared on success or failure. Each
 * successful reply is also saved as JSON in shared preferences.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsavio.smartbaseutils.utils.SPUtils;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.livepush.core.liveinfo.dao.GetLiveCategoryDao;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.LiveCategoryRspEntity;
import com.nd.sdp.live.core.list.presenter.ILivePartContract;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LivePartPresenter implements ILivePartContract.Presenter {
    /**
     * Preference key under which the latest category reply is stored as JSON.
     */
    private final String KEY_LIVE_CATEGORY = "KEY_LIVE_CATEGORY";
    private ILivePartContract.View callback;
    private Subscription getgetLiveCategorySubscription = null;
    private GetLiveCategoryDao getLiveCategoryDao = new GetLiveCategoryDao();
    private Context context;

    public LivePartPresenter(Context ctx, ILivePartContract.View cb) {
        callback = cb;
        context = ctx;
    }

    private void saveLiveCategory(LiveCategoryRspEntity datas) {
        SPUtils.put(context, KEY_LIVE_CATEGORY, datas.toJson());
    }

    @Override
    public void getLiveCategory(@NonNull int offset) {
        // While a request is pending, further calls are ignored, including ones with a different
        // offset.
        if (getgetLiveCategorySubscription == null) {
            getgetLiveCategorySubscription = getLiveCategoryDao
                    .get(offset)
                    .retry(new Retry(5))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LiveCategoryRspEntity>() {
                                   @Override
                                   public void call(LiveCategoryRspEntity datas) {
                                       if (callback != null) {
                                           callback.loadFragmentSuccess(datas.getItems());
                                       }

                                       // The reply is saved after the View is notified, and it is
                                       // saved even when no View is set.
                                       saveLiveCategory(datas);
                                       // Clearing the field lets the next call start a new
                                       // request.
                                       getgetLiveCategorySubscription = null;
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (callback != null) {
                                        // A null throwable message is sent as an empty string.
                                        callback.loadFragmentFail(throwable.getMessage() != null ? throwable.getMessage() : "");
                                    }
                                    getgetLiveCategorySubscription = null;
                                }
                            });
        }
    }

    @Override
    public void destroy() {
        // Unsubscribing stops both the View callback and the preference write for a pending
        // request.
        if (getgetLiveCategorySubscription != null
                && !getgetLiveCategorySubscription.isUnsubscribed()) {
            getgetLiveCategorySubscription.unsubscribe();
        }
    }
}
