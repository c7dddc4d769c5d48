/*
 * Presenter for department group chats: it pairs the default group top menu with the department
 * bottom-function creator and reports the DEPARTMENT group tag.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.im.presenter.bottomFunction.creator.DepartmentGroupBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.DefaultGroupTopMenuCreator;

import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public class ChatFragment_DepartmentGroupPresenter extends ChatFragment_GroupPresenter {
    public ChatFragment_DepartmentGroupPresenter() {
        super(DefaultGroupTopMenuCreator.class, DepartmentGroupBottomFunctionCreator.class);
    }

    /**
     * The tag tells the shared group presenter which kind of group this chat is.
     */
    @Override
    public GroupTag getGroupTag() {
        return GroupTag.DEPARTMENT;
    }
}
