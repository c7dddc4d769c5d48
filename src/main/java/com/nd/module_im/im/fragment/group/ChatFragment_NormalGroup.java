/*
 * Normal group chat screen: it differs from the group base only in initPresenter, which creates a
 * normal-group presenter, attaches this fragment as its view and stores it as both group and chat
 * presenter.
 */
package com.nd.module_im.im.fragment.group;

import com.nd.module_im.im.presenter.impl.ChatFragment_NormalGroupPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 普通群聊天界面
 */
public class ChatFragment_NormalGroup extends ChatFragment_Group {

    public ChatFragment_NormalGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initPresenter() {
        mGroupPresenter = new ChatFragment_NormalGroupPresenter();
        mGroupPresenter.onViewAttached(this);
        mChatPresenter = mGroupPresenter;
    }

}
