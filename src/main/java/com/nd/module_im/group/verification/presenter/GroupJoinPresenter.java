package com.nd.module_im.group.verification.presenter;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

/**
 * Presenter for a join request made of text only; the view receives the raw join result and
 * decides what to show.
 */
public interface GroupJoinPresenter {

    /**
     * View side of the text flow; unlike the photo view it gets the full GroupJoinResult instead
     * of a plain success call.
     */
    interface GroupJoinView {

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
         * 处理加群结果
         *
         * @param result 加群结果
         */
        void onJoinResult(GroupJoinResult result);
    }

    /**
     * 提交请求消息
     */
    void submitRequest();
}
