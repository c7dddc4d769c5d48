/*
 * Defines the replay list screen contract. The presenter loads the first page or later pages by
 * tag name and is released with onDestroy. The View gets UI-thread calls to start and finish
 * refreshing, to report errors, and to replace or append replay items with a flag saying whether
 * more pages exist.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.util.List;

public interface IReplayListPresenter {
    /**
     * 首次获取列表数据
     */
    void getReplayList(String tagName);

    /**
     * 获取分页数据列表
     */
    void getMoreReplayList(int current_page, String tagName);

    void onDestroy();

    interface View {
        @UiThread
        void setListData(@NonNull List<BannerEntity> banners,
                         @NonNull List<ReplayEntity> items, boolean hasMore);

        @UiThread
        void error(Throwable e);

        @UiThread
        void addListData(List<ReplayEntity> items, boolean hasMore);


        @UiThread
        void setRefreshing();

        @UiThread
        void refreshComplete();

    }
}
