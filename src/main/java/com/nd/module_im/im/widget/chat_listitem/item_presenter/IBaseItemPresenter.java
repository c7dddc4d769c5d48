/*
 * Contract between a chat row and its presenter. The row passes each message to setData and asks
 * for delay status through setDelayStatus. The presenter pushes name, avatar, user card, send
 * progress, failure and delay state back through View. BaseChatItemViewHelper implements View and
 * calls quit from quitView, which is the point to release row-bound resources.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.widget.ProgressBar;
import android.widget.TextView;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IBaseItemPresenter {

    interface View {
        /**
         * 设置用户信息可见性
         * @param isVisiable
         */
        void setUserInfoVisiable(boolean isVisiable);

        /**
         * 设置用户信息，一般为个人名片
         * @param uid
         */
        void setUserInfo(String uid);

        /**
         * 设置发送进度是否可见
         * @param isVisiable
         */
        void setProgressBarVisibility(boolean isVisiable);

        /**
         * 设置发送失败状态可见性
         * @param isVisiable
         */
        void setFailedSendVisibility(boolean isVisiable);

        /**
         * 设置消息名称
         * @param name
         */
        void setName(String name);

        /**
         * 设置名称控件可见性
         * @param isVisiable
         */
        void setNameTextViewVisibility(boolean isVisiable);

        /**
         * 通知View 更改头像
         *
         * @param messageEntity
         */
        void onGetMessageEntity(MessageEntity messageEntity);

        /**
         * 消息View销毁，可在这里释放和View相关的资源
         */
        void quitView();

        /**
         * 设置延迟消息状态是否可见
         * @param isVisible
         */
        void setDelayTextVisibility(boolean isVisible);

        /**
         * 获取输送状态
         * @return
         */
        ProgressBar getProgressBarView();

        /**
         * 获取阅读状态View
         * @return
         */
        TextView getUnreadTipView();
    }

    /**
     * Called when the row view is torn down; the helper calls it from quitView before destroying
     * its read-status presenter.
     */
    void quit();

    void setData(ISDPMessage message);

    void setDelayStatus(ISDPMessage message);
}
