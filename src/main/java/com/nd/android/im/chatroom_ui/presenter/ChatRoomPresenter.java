package com.nd.android.im.chatroom_ui.presenter;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.nd.module_im.im.presenter.ICommonChatFragmentPresenter;

/**
 * ChatRoom Presenter接口层，用于连接View层和逻辑层
 */
public interface ChatRoomPresenter extends ICommonChatFragmentPresenter {

    /**
     * 观察聊天室信息
     */
    void observerRoomInfo();

    /**
     * 处理状态恢复
     * @param savedInstanceState 保存的状态
     */
    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * View层接口
     */
    interface View2 extends ICommonChatFragmentPresenter.IView {
        /**
         * 初始化提示操作
         */
        void initTipOperator(boolean operator);

        /**
         * 初始化成功，进入房间
         */
        void afterLogin();

        /**
         * 显示错误信息
         * @param errorRes 错误码
         */
        void toast(@StringRes int errorRes);

        /**
         * 关闭聊天室页面
         */
        void finishActivity();
    }
}
