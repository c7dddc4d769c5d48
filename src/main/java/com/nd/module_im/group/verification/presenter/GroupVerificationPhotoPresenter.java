/*
 * Contract for a join request that carries photos. The view exposes the message, the group id and
 * the tile layout, and it shows loading, errors and success. The presenter fills the layout from
 * picker results, configures the picker and submits the request. It also extends SessionProvider2,
 * which supplies the implementation's getSessionObservable.
 */
package com.nd.module_im.group.verification.presenter;

import android.content.Context;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_im.group.verification.platter.SessionProvider2;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseAddTile;

public interface GroupVerificationPhotoPresenter extends SessionProvider2 {

    /**
     * Called by the presenter. getPlatter must return the layout that holds the upload tiles,
     * because tiles are both read and rewritten through it.
     */
    interface PhotoPresenterView {

        /**
         * 显示错误信息
         *
         * @param e 错误
         */
        void showError(Throwable e);

        /**
         * 在视图界面显示一个加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        /**
         * 获取用户输入的消息
         *
         * @return 用户输入的消息
         */
        String getInputMessage();

        /**
         * 获取用户群id
         *
         * @return 群id
         */
        long getGroupId();

        /**
         * 加群成功的通知，用于通知页面已经成功加群了
         */
        void onJoinSuccess();

        /**
         * 获取瓦片布局
         *
         * @return 瓦片布局
         */
        IPlatter getPlatter();
    }


    /**
     * 处理已选图片加入瓦片布局流程
     *
     * @param result 图片选择结果
     */
    void addPickedPhotos(PhotoPickerResult result, BaseAddTile baseAddTile, Context context, ITileRemovedListener listener);

    /**
     * 获取图片选择器的配置
     *
     * @param maxCount 最多可选图片数量
     * @return 图片选择器的配置
     */
    PickerConfig getPickerConfig(int maxCount);


    /**
     * 提交请求消息
     */
    void submitRequest();
}
