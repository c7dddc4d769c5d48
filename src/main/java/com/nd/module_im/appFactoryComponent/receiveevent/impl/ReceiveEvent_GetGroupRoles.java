/*
 * Answers an event asking which role each listed user holds in a group, replying with one entry
 * per user plus the group's full role list. getGroupRoles checks the input, resolves the group
 * through getGroup, fetches the roles once with a blocking call and passes them to
 * getSingleUserRoleInfo for every uid. Invalid input or an unknown group yields a null reply
 * instead of an error map.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 获取群组中用户的信息
 */
public class ReceiveEvent_GetGroupRoles extends ReceiveEvent_Base{
    /**
     * Event and handler names for the base constructor; the other constants are keys of the
     * parameter map and of the reply.
     */
    private static final String EVENT_GET_GROUP_ROLES = "im_event_query_group_member_position";
    private static final String DISPOSE_GET_GROUP_ROLES = "getGroupRoles";

    private static final String PARAM_KEY_GID = "gid";

    /**
     * Under this key the caller sends a list of uids, not a single uid; getGroupRoles casts it to
     * ArrayList<String>.
     */
    private static final String PARAM_KEY_UID = "uid";
    private static final String RESULT_KEY_GINFOS = "gInfos";
    private static final String RESULT_KEY_UID = "uid";
    private static final String RESULT_KEY_POSITION = "position";
    private static final String RESULT_KEY_ERRORCODE = "errorCode";

    private static final String RESULT_KEY_ROLEID = "roleId";
    private static final String RESULT_KEY_ROLENAME = "roleName";
    private static final String RESULT_KEY_ROLE_PERMISSION = "permission";
    private static final String RESULT_KEY_ROLEINFOS = "roleInfos";

    public ReceiveEvent_GetGroupRoles() {
        super(EVENT_GET_GROUP_ROLES, DISPOSE_GET_GROUP_ROLES, true);
    }

    private MapScriptable getGroupRoles(Context context, MapScriptable param) {
        String sGid = (String) param.get(PARAM_KEY_GID);
        ArrayList<String> uids = (ArrayList<String>)param.get(PARAM_KEY_UID);


        // Any missing piece of input ends the call with null: a null context, an empty gid, or a
        // null or empty uid list.
        if (null == context || TextUtils.isEmpty(sGid) || null == uids || uids.size() <= 0) {
            return null;
        }

        // A non-numeric gid throws NumberFormatException, which is not caught in this method; zero
        // or negative ids return null.
        Long gid = Long.parseLong(sGid);
        if (gid <= 0 ) {
            return null;
        }

        Group group = getGroup(context, gid);
        if (group == null) {
            return null;
        }

        // Roles are loaded once and shared by all uids; toBlocking().first() holds the calling
        // thread until the first emission, and an error from it is not caught here.
        List<RoleInfo> groupRoles = GroupRoleManager.INSTANCE.getGroupRolesObservable(context, sGid).toBlocking().first();

        List<Map<String, String>> userRoleInfos = new ArrayList<>();
        // gInfos follows the order of uids, duplicates included, since each uid is looked up on
        // its own.
        for (String uid : uids) {
            Map<String, String> singleUserRoleInfo = getSingleUserRoleInfo(groupRoles, group, uid);
            if (singleUserRoleInfo != null) {
                userRoleInfos.add(singleUserRoleInfo);
            }
        }

        MapScriptable out = new MapScriptable();
        out.put(RESULT_KEY_GINFOS, userRoleInfos);
        out.put(RESULT_KEY_ROLEINFOS, getRoleInfoList(groupRoles));
        return out;
    }


    /**
     * 把list<RoleInfo>变成可供js那边调用的list
     */

    private List<Map<String, String>> getRoleInfoList(List<RoleInfo> groupRoles) {
        // Same conversion as in the member-info handler: roleId, roleName and comma-joined
        // permission strings, with an empty list for null or fewer than two roles.
        List<Map<String, String>> roleInfoList = new ArrayList<>();
        if (groupRoles != null && groupRoles.size() > 1) {
            for (RoleInfo roleInfo : groupRoles) {
                Map<String, String> signalRoleInfo = new HashMap<>();
                signalRoleInfo.put(RESULT_KEY_ROLEID, "" + roleInfo.getId());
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
        // Joins permissions with commas and no trailing comma; null or empty gives "".
        String permListString = "";
        if (permList != null && permList.size() > 0) {
            for (int i = 0; i < permList.size(); i++) {
                if (i == permList.size() - 1) {
                    permListString+= permList.get(i);
                } else {
                    permListString+= permList.get(i) + ",";
                }
            }
        }
        return permListString;
    }



    /**
     * Resolves one uid to an entry of uid, roleId and errorCode; a uid not found in the group
     * triggers one member refresh and a second lookup. Example: uid 100 is a member with roleId 3
     * and role 3 exists, giving roleId "3" and errorCode "0"; uid 200, still absent after the
     * refresh, gives roleId "-1" and errorCode "-1". A member whose roleId matches no listed role
     * gets the same -1 entry.
     */
    private Map<String, String> getSingleUserRoleInfo(List<RoleInfo> groupRoles, Group group, String uid) {
        GroupMember groupMember = group.getGroupMemberByUid(uid);
        if (groupMember == null) {
            try {
                // If the refresh throws, the exception is printed, the second lookup is skipped
                // and groupMember stays null.
                MyGroups.INSTANCE.updateGroupMember(group.getGid());
                groupMember = group.getGroupMemberByUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a role list no id can be matched, so a null groupRoles also yields the -1 entry.
        if (groupMember == null || groupRoles == null) {
            Map<String, String> signalRoleInfo = new HashMap<>();
            signalRoleInfo.put(RESULT_KEY_UID, uid);
            signalRoleInfo.put(RESULT_KEY_ROLEID, -1 + "");
            signalRoleInfo.put(RESULT_KEY_ERRORCODE, -1 + "");
            return signalRoleInfo;

        }

        for (RoleInfo roleInfo : groupRoles) {
            if (roleInfo.getId() == groupMember.getRoleId()) {
                Map<String, String> signalRoleInfo = new HashMap<>();
                signalRoleInfo.put(RESULT_KEY_UID, uid);
                signalRoleInfo.put(RESULT_KEY_ROLEID, roleInfo.getId() + "");
                signalRoleInfo.put(RESULT_KEY_ERRORCODE, 0 + "");
                return signalRoleInfo;
            }
        }

        Map<String, String> signalRoleInfo = new HashMap<>();
        signalRoleInfo.put(RESULT_KEY_UID, uid);
        signalRoleInfo.put(RESULT_KEY_ROLEID, -1 + "");
        signalRoleInfo.put(RESULT_KEY_ERRORCODE, -1 + "");
        return signalRoleInfo;
    }

    /**
     * Tries the local group cache first and falls back to getGroup; a null result becomes a null
     * reply in getGroupRoles.
     */
    private Group getGroup(Context context, Long gid) {
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        if (null == group) {
            group = _IMManager.instance.getMyGroups().getGroup(gid);
        }

        return  group;
    }

    /**
     * Returns null whenever getGroupRoles rejects the input or cannot find the group.
     */
    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return getGroupRoles(context, param);
    }
}
