package com.nd.module_im.group.activity;

import android.os.Bundle;

import com.nd.module_im.group.presenter.IGetSelfRoleInGroupPresenter;
import com.nd.module_im.group.presenter.impl.GetSelfRoleInGroupPresenter;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * A group's text page (its notice, its introduction) that the current user may edit when the
 * user's role in the group allows editing the group's information.
 */
public abstract class GroupShowEnableWithRoleBaseActivity extends GroupShowBaseActivity
        implements IGetSelfRoleInGroupPresenter.IView {

    private IGetSelfRoleInGroupPresenter mRolePresenter;
    private RoleInfo mRoleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRolePresenter = new GetSelfRoleInGroupPresenter(this);
        mRolePresenter.getRole(this, mGroupId);
    }

    @Override
    protected void fresh() {
        super.fresh();
        if (mRoleInfo != null) {
            onGetRole(mRoleInfo);
        }
    }

    @Override
    public void onGetRole(RoleInfo roleInfo) {
        mRoleInfo = roleInfo;
        if (mSettingItem != null) {
            applyRole();
        }
    }

    private void applyRole() {
        mEditable = mRoleInfo != null && mRoleInfo.isAllowEditInfo();
        if (mContentEdit.getKeyListener() == null) {
            finishEditCommit();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    protected void onDestroy() {
        mRolePresenter.quit();
        super.onDestroy();
    }
}
