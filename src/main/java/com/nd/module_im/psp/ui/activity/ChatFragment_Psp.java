package com.nd.module_im.psp.ui.activity;

import android.os.Bundle;

import com.nd.module_im.im.fragment.CommonChatFragment;
import com.nd.module_im.psp.ui.chat.PspChatPresenter;
import com.nd.module_im.psp.ui.chat.impl.PspChatPresenterImpl;
import com.nd.module_im.psp.ui.widget.PspMenuView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The chat with an official account: the common chat page, with the account's menu at the
 * bottom once the presenter has loaded it.
 */
public class ChatFragment_Psp extends CommonChatFragment implements PspChatPresenter.PspChatView {

    /** The chat type of an official account's conversation (the chat file list's type 4 too). */
    public static final int CHAT_TYPE_PSP = 4;

    protected PspChatPresenter mPspPresenter;
    private PspMenuView mMenuView;

    @Override
    protected void initPresenter() {
        mPspPresenter = new PspChatPresenterImpl();
        mPspPresenter.onViewAttached(this);
        mChatPresenter = mPspPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPspPresenter.observeOaStatus();
    }

    @Override
    public int getChatType() {
        return CHAT_TYPE_PSP;
    }

    @Override
    public void showMenu(IConversation conversation, List<OfficialAccountMenu> menu) {
        if (menu == null || menu.isEmpty() || getActivity() == null) {
            return;
        }
        if (mMenuView == null) {
            mMenuView = new PspMenuView(getActivity(), conversation);
            getBottomView().initMenuView(mMenuView, true);
        }
        mMenuView.setMenus(menu);
    }
}
