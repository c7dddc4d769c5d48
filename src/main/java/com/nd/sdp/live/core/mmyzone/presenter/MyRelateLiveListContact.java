package com.nd.sdp.live.core.mmyzone.presenter;

import android.content.Context;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.ArrayList;

/**
 * 我的关联直播列表契约接口
 */
public interface MyRelateLiveListContact {
    interface Presenter extends BaseContractPresenter {


        /**
         * 响应列表点击
         *
         * @param context 上下文
         * @param item    点击项
         */
        void onJump(Context context, VideoLiveBroadcast item);

        /**
         * 获取列表
         *
         * @param index   列表偏移id
         * @param refresh 是否刷新列表
         */
        void getList(int index, boolean refresh);

        /**
         * 归档
         *
         * @param bid 直播id
         */
        void archive(String bid);
    }

    interface View extends BaseContractView {

        /**
         * 数据改变错误回调
         *
         * @param throwable 错误
         */
        void onDataChangeError(Throwable throwable);



        /**
         * 数据刷新
         *
         * @param items      直播列表
         * @param serverTime 服务器时间
         */
        void onDataRefresh(ArrayList<VideoLiveBroadcast> items, long serverTime);

        /**
         * 数据加载更多
         *
         * @param items      直播列表
         * @param serverTime 服务器时间
         */
        void onDataLoadMore(ArrayList<VideoLiveBroadcast> items, long serverTime);

        /**
         * 数据加载完成
         */
        void onDataLoadEnd();

        /**
         * 点击列表回调
         */
        void onJumpSuccess();

        /**
         * 点击列表失败回调
         *
         * @param throwable 错误
         */
        void onJumpFail(Throwable throwable);

        /**
         * 归档成功回调
         *
         * @param bid 直播id
         */
        void onArchiveSuccess(int bid);
        /**
         * 归档失败回调
         *
         * @param throwable 错误
         */
        void onArchiveFail(Throwable throwable);
      }
}
