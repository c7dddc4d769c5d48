/*
 * Contract for the agent chat presenter, adding to the general chat presenter a contact-selection
 * callback and a hook for agent menu items; AgentChatView is the view type it requires.
 */
package com.nd.module_im.agent.chat;

import android.view.Menu;

import com.nd.module_im.im.presenter.IChatFragmentPresenter;

import java.util.Map;

/**
 * AgentChatFragmentPresenter
 *
 */

public interface AgentChatPresenter extends IChatFragmentPresenter {

    interface AgentChatView extends IChatFragmentPresenter.IView {
    }


    /**
     * 联系人选择界面的选择回调
     * @param selectedContacts
     */
    void onContactSelected(Map<String, String> selectedContacts);

    /**
     *加载自定义版按钮
     *@param menu 菜单
     */
    void addAgentMenuItem(Menu menu);
}
