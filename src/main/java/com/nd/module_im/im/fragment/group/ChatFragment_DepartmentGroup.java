/*
 * Department group chat screen: it differs from the group base only in initPresenter, which
 * creates a department-group presenter, attaches this fragment as its view and stores it as both
 * group and chat presenter.
 */
package com.nd.module_im.im.fragment.group;

import com.nd.module_im.im.presenter.impl.ChatFragment_DepartmentGroupPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 部门群聊天界面
 */
public class ChatFragment_DepartmentGroup extends ChatFragment_Group {

    public ChatFragment_DepartmentGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initPresenter() {
        mGroupPresenter = new ChatFragment_DepartmentGroupPresenter();
        mGroupPresenter.onViewAttached(this);
        mChatPresenter = mGroupPresenter;
    }
}
