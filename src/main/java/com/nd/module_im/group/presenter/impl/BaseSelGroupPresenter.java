/*
 * Shared filtering for group-selection presenters. A Group is checkable only if the user's role
 * passes the admin-level rule and, when a permission is set, holds that permission. Both checks
 * use the group's own role info, or else fetch it with a blocking call, so callers wait until the
 * role arrives. Groups that fail are kept, flagged as not checkable, only when unchecked groups
 * are to be shown.
 */
package com.nd.module_im.group.presenter.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.group.bean.GroupItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

public class BaseSelGroupPresenter {
    //权限检测
    protected String mPermisson;
    //0,全部允许 1，创建者或管理员,2创建者
    protected int mAdRoleValue = 0;
    //是否需要显示全部，true，全部显示 false，显示允许进入操作的分组
    protected boolean mNeedUnCheckableGroupVisiable = true;

    public BaseSelGroupPresenter(int adRoleValue, String permisson, boolean unCheckableGroupVisiable){
        mAdRoleValue = adRoleValue;
        mPermisson = permisson;
        mNeedUnCheckableGroupVisiable = unCheckableGroupVisiable;
    }
    //检测权限
    protected boolean isPermissAllowCheck(Group group) {
        // A null or empty permission means no permission check, so every group passes.
        if (TextUtils.isEmpty(mPermisson)) {
            return true;
        } else {
            final RoleInfo myRoleInfo = getRoleInfo(group);
            if (myRoleInfo != null) {
                List<String> perm = myRoleInfo.getPermList();
                // A missing role or an empty permission list fails the check.
                if (perm != null && !perm.isEmpty()) {
                    if (perm.contains(mPermisson)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Nullable
    private RoleInfo getRoleInfo(Group group) {
        RoleInfo myRoleInfo = group.getMyRoleInfo();

        if (myRoleInfo == null) {
            // When the group carries no role, falls back to the role manager and blocks until the
            // first RoleInfo it emits.
            myRoleInfo = GroupRoleManager.INSTANCE.getRoleByIdObservable(
                    AppFactory.instance().getIApfApplication().getApplicationContext(), "" + group.getGid(), group.getRoleID())
                    .toBlocking().first();
        }
        if (myRoleInfo == null) {
            Logger.e("isPermissAllowCheck", "roleinfo is null " + group.getGid());
        }
        return myRoleInfo;
    }

    //检测允许进入
    protected boolean isAllowCheck(Group group) {
        // Value 0 allows every group without looking up a role.
        if (mAdRoleValue == 0) {
            return true;
        } else {
            final RoleInfo myRoleInfo = getRoleInfo(group);

            // A group whose role cannot be found is never allowed under values 1 or 2.
            if (myRoleInfo == null) {
                return false;
            }

            if (mAdRoleValue == 1) {
                if (myRoleInfo.isOwner() || myRoleInfo.isAllowOperateGroupAD()) {
                    return true;
                } else {
                    return false;
                }
            } else if (mAdRoleValue == 2) {
                if (myRoleInfo.isOwner()) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Any other value, for example 3, is treated as not allowed.
        return false;
    }

    protected List<GroupItem> getCheckableGroupInfo(List<Group> lists){
        List<GroupItem> ret = new ArrayList<>();
        boolean isAllowCheckableTemp;
        for(Group item:lists){
            isAllowCheckableTemp = true;
            // Short-circuits, so the permission lookup is skipped once the role rule fails.
            isAllowCheckableTemp = isAllowCheckableTemp && isAllowCheck(item);
            isAllowCheckableTemp = isAllowCheckableTemp && isPermissAllowCheck(item);
            // Example: with mNeedUnCheckableGroupVisiable false, a group failing either check is
            // dropped; with true it is added with checkable false.
            if(isAllowCheckableTemp
                || mNeedUnCheckableGroupVisiable){
                ret.add(new GroupItem(item, isAllowCheckableTemp));
            }
        }
        return ret;
    }
}
