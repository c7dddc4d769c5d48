/*
 * Presenter for recommended group chats: it combines the recommend-group top-menu and
 * bottom-function creators with the RECOMMEND group tag.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.im.presenter.bottomFunction.creator.RecommendGroupBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.RecommendGroupTopMenuCreator;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public class ChatFragment_RecommendGroupPresenter extends ChatFragment_GroupPresenter {
    public ChatFragment_RecommendGroupPresenter() {
        super(RecommendGroupTopMenuCreator.class, RecommendGroupBottomFunctionCreator.class);
    }

    /**
     * Replaces the tag the shared group presenter uses to tell which kind of group this chat is.
     */
    @Override
    public GroupTag getGroupTag() {
        return GroupTag.RECOMMEND;
    }
}
