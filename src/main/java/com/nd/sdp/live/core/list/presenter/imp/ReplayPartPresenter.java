/*
 * Loads the live-category list for the replay section and hands its items to the view. Each call
 * to getLiveCategory first delivers any list cached through SPUtils, then fetches from the network
 * on an IO thread and delivers the result on the main thread. The fresh result is then written
 * back to the cache. The subscription field acts as an in-flight guard shared by getLiveCategory,
 * both result handlers and destroy: while it is non-null, new requests are ignored.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.torsavio.smartbaseutils.utils.SPUtils;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.livepush.core.liveinfo.dao.GetLiveCategoryDao;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.LiveCategoryRspEntity;
import com.nd.sdp.live.core.list.presenter.IReplayPartContract;

import java.lang.reflect.Type;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播列表中回放板块对应的Presented的具体实现
 */

public class ReplayPartPresenter implements IReplayPartContract.Presenter {
    /**
     * May be null; every callback use below checks it first, so results are dropped rather than
     * delivered when no view is attached.
     */
    private IReplayPartContract.View callback;
    private Context context;
    /**
     * Preference key under which the last fetched category list is stored as a JSON string.
     */
    private final String KEY_LIVE_CATEGORY = "KEY_LIVE_CATEGORY";
    /**
     * Non-null only while a network request is outstanding; both handlers reset it to null so the
     * next call can start a new fetch.
     */
    private Subscription getgetLiveCategorySubscription = null;
    private GetLiveCategoryDao getLiveCategoryDao = new GetLiveCategoryDao();

    /**
     * 构造函数
     * @param ctx 环境信息-Context 理论上应该使用ApplicationContext 而不是activity级别的
     * @param cb 回调-Callback 需要的回调函数集合
     */
    public ReplayPartPresenter(Context ctx, IReplayPartContract.View cb) {
        this.callback = cb;
        this.context = ctx;
    }

    /**
     * 缓存获取到的直播分类列表
     * @param datas 直播分类数据
     */
    private void saveLiveCategory(LiveCategoryRspEntity datas) {
        // Replaces any earlier cached list, so the cache always holds the most recent successful
        // response.
        SPUtils.put(context, KEY_LIVE_CATEGORY, datas.toJson());
    }

    /**
     * 获取以前缓存的直播分类列表
     * @return 直播分类数据
     */
    private LiveCategoryRspEntity getLiveCategoryCache() {
        // Returns null when nothing is cached or when the stored string is not valid JSON for
        // LiveCategoryRspEntity; a parse error is caught and falls through to the final return.
        if (SPUtils.contains(context, KEY_LIVE_CATEGORY)) {
            String category = (String) SPUtils.get(context, KEY_LIVE_CATEGORY, "");
            // The TypeToken supplies the full target type to Gson for deserialising the cached
            // string.
            Type type = new TypeToken<LiveCategoryRspEntity>() {}.getType();
            LiveCategoryRspEntity liveCategoryRspEntity = null;
            try {
                liveCategoryRspEntity = new Gson().fromJson(category, type);
                return liveCategoryRspEntity;
            } catch (JsonParseException e) {
            }
        }
        return null;
    }

    /**
     * 获取直播列表中的分类集合。
     * 首先从SP获取之前缓存的数据并回调回去。之后获取网络数据，如果有数据里缓存和回调，如果没有数据报告错误
     * @param offset 从哪个item开始获取。如果不分页offset应该为0
     */
    @Override
    public void getLiveCategory(@NonNull int offset) {
        // A second call while a fetch is pending neither re-reads the cache nor starts another
        // request.
        if (getgetLiveCategorySubscription == null) {
            final LiveCategoryRspEntity cacheLiveCategoryRspEntity = getLiveCategoryCache();
            if(cacheLiveCategoryRspEntity !=null && callback != null){
                // Cached items are shown immediately, so the view can receive loadFragmentSuccess
                // twice per call: once from cache and once from the network.
                callback.loadFragmentSuccess(cacheLiveCategoryRspEntity.getItems());
            }
            /**
             * 如果上一次的请求动作未完成，再次请求分类数据没有意义
             */
            getgetLiveCategorySubscription = getLiveCategoryDao.get(offset)
                    .retry(new Retry(5))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LiveCategoryRspEntity>() {
                        @Override
                        public void call(LiveCategoryRspEntity datas) {
                            if (callback != null) {
                                callback.loadFragmentSuccess(datas.getItems());
                            }
                            // The cache is updated even when no callback is attached, so a later
                            // call can still show this data at once.
                            saveLiveCategory(datas);
                            getgetLiveCategorySubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (callback != null) {
                                // A throwable without a message is reported as an empty string, so
                                // the view never receives null.
                                callback.loadFragmentFail(throwable.getMessage() != null ? throwable.getMessage() : "");
                            }
                            getgetLiveCategorySubscription = null;
                        }
                    });
        }
    }

    @Override
    public void destroy() {
        if(getgetLiveCategorySubscription != null && ! getgetLiveCategorySubscription.isUnsubscribed()){
            getgetLiveCategorySubscription.unsubscribe();
        }
    }
}
