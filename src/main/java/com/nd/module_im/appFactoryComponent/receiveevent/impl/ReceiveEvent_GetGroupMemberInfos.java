/*
 * Answers an event that asks for the members of a group, replying with a map holding a code, a
 * message, one entry per member and the group's role list. onRecieveEvent delegates to
 * getGroupMemberCount, which parses the gid, finds the group locally or through the group manager,
 * refreshes members from the server when the network is up, then reads members from the local
 * database. Every path, success or failure, ends in result, which also fetches the group roles
 * with a blocking call, so the calling thread waits for that fetch.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 获取群组中每个成员信息
 *
 */
public class ReceiveEvent_GetGroupMemberInfos extends ReceiveEvent_Base {
    /**
     * Values written under retCode: SUCCESS when the member list was read, FAILD on every failure
     * path.
     */
    private static final int SUCCESS = 0;//获取成功
    private static final int FAILD = -1;//获取失败

    /**
     * Event and handler names go to the base constructor; the remaining constants are keys of the
     * incoming parameter map and of the reply map.
     */
    private static final String EVENT_GET_GROUP_MEMBER = "im_event_query_group_members";
    private static final String DISPOSE_GET_GROUP_MEMBER = "getGroupMember";
    private static final String PARAM_KEY_GID = "gid";
    private static final String RESULT_KEY_RESULT_CODE = "retCode";
    private static final String RESULT_KEY_RESULT_MSG = "retMsg";
    private static final String RESULT_KEY_MEMBER_INFOS = "gMemberInfos";
    private static final String RESULT_KEY_UID = "uid";
    private static final String RESULT_KEY_ROLE = "role";
    private static final String RESULT_KEY_ROLEID = "roleId";


    /**
     * Same string as RESULT_KEY_ROLEID; this constant is used for the roleInfos entries, the other
     * for the member entries.
     */
    private static final String RESULT_KEY_ROLE_ID = "roleId";
    private static final String RESULT_KEY_ROLENAME = "roleName";
    private static final String RESULT_KEY_ROLE_PERMISSION = "permission";
    private static final String RESULT_KEY_ROLEINFOS = "roleInfos";
    public ReceiveEvent_GetGroupMemberInfos() {
        super(EVENT_GET_GROUP_MEMBER, DISPOSE_GET_GROUP_MEMBER, true);
    }

    /**
     * 拼装结果
     *
     * @param retCode 结果代码
     * @param retMsg 失败信息
     * @param members 群组成员列表
     */
    private MapScriptable result(Context context, String gid, int retCode, String retMsg, ArrayList<GroupMember> members) {
        // Builds the reply: retCode and retMsg, then gMemberInfos, then roleInfos; a null members
        // list gives an empty gMemberInfos, not a missing key.
        MapScriptable out = new MapScriptable();
        out.put(RESULT_KEY_RESULT_CODE, retCode);
        out.put(RESULT_KEY_RESULT_MSG, retMsg);
        ArrayList<Map<String, String>> mbInfos = new ArrayList<Map<String, String>>();

        if (null != members) {
            for (GroupMember member : members) {
                Map<String, String> mbInfo = new HashMap<String, String>();
                // Each member becomes a string-only map: uid from getUri, role from the numeric
                // grade, and roleId from getRoleId, both numbers converted with String.valueOf.
                mbInfo.put(RESULT_KEY_UID, member.getUri());
                mbInfo.put(RESULT_KEY_ROLE, String.valueOf(member.getGrade()));
                mbInfo.put(RESULT_KEY_ROLEID, String.valueOf(member.getRoleId()));
                mbInfos.add(mbInfo);
            }
        }
        out.put(RESULT_KEY_MEMBER_INFOS, mbInfos);
        // Roles are fetched even on failure paths, with whatever gid was passed, possibly null or
        // empty. toBlocking().first() waits for the first emission, and any exception, including
        // one from an empty stream, is only logged, so groupRoles stays null and roleInfos becomes
        // an empty list.
        List<RoleInfo> groupRoles = null;
        try {
            groupRoles = GroupRoleManager.INSTANCE.getGroupRolesObservable(context, gid).toBlocking().first();
        } catch (Exception e) {
            Logger.w("ReceiveEvent_GetGroupMemberInfos", e.getMessage());
        }
        List<Map<String, String>> roleInfoList = getRoleInfoList(groupRoles);
        out.put(RESULT_KEY_ROLEINFOS, roleInfoList);
        return out;
    }

    /**
     * 获取角色信息list
     */
    private List<Map<String, String>> getRoleInfoList(List<RoleInfo> groupRoles) {
        // Each role becomes a map of roleId, roleName and permission strings; the loop runs only
        // for two or more roles, so null, empty or single-role lists all give an empty list.
        List<Map<String, String>> roleInfoList = new ArrayList<>();
        if (groupRoles != null && groupRoles.size() > 1) {
            for (RoleInfo roleInfo : groupRoles) {
                Map<String, String> signalRoleInfo = new HashMap<>();
                signalRoleInfo.put(RESULT_KEY_ROLE_ID, "" + roleInfo.getId());
                signalRoleInfo.put(RESULT_KEY_ROLENAME, roleInfo.getName());
                signalRoleInfo.put(RESULT_KEY_ROLE_PERMISSION, getPermListString(roleInfo.getPermList()));
                roleInfoList.add(signalRoleInfo);
            }
        }
        return roleInfoList;
    }


    /**
     * 将权限数组变成string
     */
    private String getPermListString(List<String> permList) {
        // Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c", a single item
        // gives just that item, and null or empty gives "".
        String permListString = "";
        if (permList != null && permList.size() > 0) {
            for (int i = 0; i < permList.size(); i++) {
                if (i == permList.size() - 1) {
                    permListString += permList.get(i);
                } else {
                    permListString += permList.get(i) + ",";
                }
            }
        }
        return permListString;
    }

    /**
     * 获取群组成员信息
     */
    private MapScriptable getGroupMemberCount(Context context, MapScriptable param) {

        // A missing gid key gives null, which TextUtils.isEmpty treats as empty.
        String gid = (String) param.get(PARAM_KEY_GID);
        if (TextUtils.isEmpty(gid)) {
            final String errMsg = "gid is empty";
            Logger.w("ReceiveEvent_GetGroupMemberInfos", errMsg);

            return result(context, gid, FAILD, errMsg, null);
        }

        try {
            // A non-numeric gid throws NumberFormatException here; the outer catch turns it into a
            // FAILD reply carrying the exception message.
            long cGid = Long.parseLong(gid);
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(cGid);
            if (null == group) {
                group = _IMManager.instance.getMyGroups().getGroup(cGid);
            }

            if (null == group) {
                return result(context, gid, FAILD, "group is not exist", null);
            } else {
                //有网络时从服务器更新群成员列表
                if (NetWorkUtils.isNetworkAvaiable(context)) {
                    // Refresh failures are only printed, so members are still read from the
                    // database, possibly without the refresh.
                    try {
                        _IMManager.instance.getMyGroups().updateGroupMember(cGid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<GroupMember> members = new ArrayList<GroupMember>();
                members.addAll(group.getMembersAllFromDb());

                return result(context, gid, SUCCESS, "", members);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("ReceiveEvent_GetGroupMemberInfos", e.getMessage());

            return result(context, gid, FAILD, e.getMessage(), null);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return getGroupMemberCount(context, param);
    }
}
