/*
 * Declares the contract for an official account's chat screen: the view must also be able to show
 * the account's menu for a conversation, and the presenter adds a way to start following account
 * status changes.
 */
package com.nd.module_im.psp.ui.chat;

import com.nd.module_im.im.presenter.ICommonChatFragmentPresenter;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 公众号聊天页Presenter
 */
public interface PspChatPresenter extends ICommonChatFragmentPresenter {
    interface PspChatView extends ICommonChatFragmentPresenter.IView{
        /**
         * 显示公众号菜单
         * @param menu menu
         */
        void showMenu(IConversation conversation, List<OfficialAccountMenu> menu);
    }

    /**
     * 注册公众号状态监听
     */
    void observeOaStatus();
}
