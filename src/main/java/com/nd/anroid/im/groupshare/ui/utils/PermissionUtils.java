/*
 * Decides whether the current user may upload or manage group-share entries, using the group
 * RoleInfo and, for entries, who owns them. A null RoleInfo always counts as allowed. The
 * management checks first grant everything to a role with the delete-group-file right. Otherwise
 * they refuse any directory and allow a file only when its owner id equals the current uid from
 * GroupShareConfig.
 */
package com.nd.anroid.im.groupshare.ui.utils;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.ICommonEntity;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

public class PermissionUtils {

    public static boolean isAllowUpload(RoleInfo roleInfo){

        if (roleInfo == null) {
            return true;
        }

        return roleInfo.isAllowUploadGroupFile();
    }

    /**
     * Management without a target entity depends only on the delete-group-file right.
     */
    public static boolean isAllowManager(RoleInfo roleInfo){

        if (roleInfo == null) {
            return true;
        }

        return roleInfo.isAllowDeleteGroupFile();
    }

    /**
     * A null entity is treated as allowed. Non-directory entities are cast to ICommonEntity to
     * read the owner, so an entity that does not implement it throws ClassCastException.
     */
    public static boolean isAllowManager(RoleInfo roleInfo, ICSEntity entity){

        if (roleInfo == null || entity == null) {
            return true;
        }
        if (roleInfo.isAllowDeleteGroupFile()) {
            return true;
        }

        if (entity instanceof CSBaseDir) { //普通成员不允许操作群目录
            return false;
        }

        long curUid = GroupShareConfig.getInstance().getCurrentUid();
        long ownerID = ((ICommonEntity)entity).getBean().getOwnerID();
        return curUid == ownerID;
    }

    /**
     * All entries must pass. A null or empty list returns true. One directory or one entry owned
     * by someone else makes the whole result false: with current uid 5, owners [5, 5] give true
     * and [5, 7] give false at the second entry.
     */
    public static boolean isAllowManager(RoleInfo roleInfo, List<ICSEntity> entityList){

        if (roleInfo == null || ParamUtils.isListEmpty(entityList)) {
            return true;
        }

        if (roleInfo.isAllowDeleteGroupFile()) {
            return true;
        }


        // The uid is read once, before the loop, because it is the same for every entry.
        long curUid = GroupShareConfig.getInstance().getCurrentUid();
        for (ICSEntity entity : entityList) {

            if (entity instanceof CSBaseDir) { //普通成员不允许操作群目录
                return false;
            }

            long ownerID = ((ICommonEntity)entity).getBean().getOwnerID();
            if (curUid != ownerID) {
                return false;
            }
        }

        return true;
    }
}
