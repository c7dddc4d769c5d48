/*
 * Recommended group chat screen: it differs from the group base only in initPresenter, which
 * creates a recommend-group presenter, attaches this fragment as its view and stores it as both
 * group and chat presenter.
 */
package com.nd.module_im.im.fragment.group;

import com.nd.module_im.im.presenter.impl.ChatFragment_RecommendGroupPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 推荐群聊天界面
 */
public class ChatFragment_RecommendGroup extends ChatFragment_Group {

    public ChatFragment_RecommendGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initPresenter() {
        mGroupPresenter = new ChatFragment_RecommendGroupPresenter();
        mGroupPresenter.onViewAttached(this);
        mChatPresenter = mGroupPresenter;
    }
}
