/*
 * Defines how a live broadcast list screen and its presenter talk. The presenter loads the first
 * page or later pages for a catalog and is released with onDestroy. The View gets UI-thread calls
 * to start and end refreshing, to replace or append items with a server time, to report errors and
 * to stop paging.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.List;

public interface ILiveListPresenter {
    /**
     * 首次获取列表数据
     */
    void getBroadcastList(int catalog_id);

    /**
     * 获取分页数据列表
     */
    void getMoreBroadcast(int current_page, int catalog_id);

    void onDestroy();

    interface View {
        @UiThread
        void setListData(@NonNull List<BannerEntity> banners,
                         @NonNull List<VideoLiveBroadcast> items,
                         long serverTime);

        @UiThread
        void error(Throwable e);

        @UiThread
        void addListData(List<VideoLiveBroadcast> items, long serverTime);

        @UiThread
        void setNoMoreData();

        @UiThread
        void setRefreshing();

        @UiThread
        void refreshComplete();

    }
}
