package com.nd.module_im.im.fragment;

import com.nd.module_im.im.presenter.IChatFragment_FileAssistantPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_FileAssistantPresenter;

/**
 * The chat with the user's file assistant: a person-to-person chat whose presenter names it the
 * file assistant and leaves out what a chat with a person has (flowers, online state, lift).
 */
public class ChatFragment_FileAssistant extends ChatFragment_P2P implements IChatFragment_FileAssistantPresenter.IView {
    @Override
    protected void initPresenter() {
        ChatFragment_FileAssistantPresenter presenter = new ChatFragment_FileAssistantPresenter();
        presenter.onViewAttached(this);
        mP2PPresenter = presenter;
        mChatPresenter = presenter;
    }
}
