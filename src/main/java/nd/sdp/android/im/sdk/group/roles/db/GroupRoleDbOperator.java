/*
 * Singleton that reads and writes the cached GroupRoleInfo rows of each group through
 * ContactDbUtil. saveAllRoleInfo replaces a group's whole role set, while saveOrUpdateRoleInfos
 * merges roles one by one keyed on group ID plus role ID. getAllRoleInfo and getGroupRoleInfo
 * query the rows, and getRoleInfos parses their stored JSON back into RoleInfo objects. Read
 * failures are logged and yield null; saveAllRoleInfo and deleteRoleInfos pass exceptions to the
 * caller.
 */
package nd.sdp.android.im.sdk.group.roles.db;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.group.roles.http.GroupRoleList;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 管理群角色数据库的操作
 *
 */
public enum GroupRoleDbOperator {
    INSTANCE;

    GroupRoleDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 存储角色列表信息
     * @param context 应用上下文
     * @param gid 群ID
     * @param roleList 群角色信息列表
     */
    public void saveAllRoleInfo(final Context context, final String gid, final GroupRoleList roleList) throws Exception{
        // An empty or missing list returns before anything is deleted, so the group's old rows
        // stay in place.
        if (context == null || TextUtils.isEmpty(gid) || roleList == null
                || roleList.getRoleList() == null || roleList.getRoleList().size() <= 0) {
            return;
        }

        // All rows are built before any delete; a non-numeric gid or a role the GroupRoleInfo
        // constructor rejects throws here and leaves the existing rows untouched.
        List<GroupRoleInfo> groupRoleInfoList = new ArrayList<>();
        for (RoleInfo roleInfo : roleList.getRoleList()) {
            String roleRaw = ClientResourceUtils.turnObjectToJsonParams(roleInfo);
            groupRoleInfoList.add(new GroupRoleInfo(Long.parseLong(gid),
                    roleInfo.getId(), roleInfo.getName(), roleRaw));
        }

        // Deleting first drops roles the new list no longer contains, which saveOrUpdateAll on its
        // own would keep.
        deleteRoleInfos(context, Long.parseLong(gid));
        ContactDbUtil.createDbUtil(context).saveOrUpdateAll(groupRoleInfoList);
    }

    /**
     * 获取所有的角色信息，按角色ID从小到大的顺序排序
     * @param context 应用上下文
     * @param gid 群ID
     */
    public List<GroupRoleInfo> getAllRoleInfo(final Context context, final Long gid) {
        List<GroupRoleInfo> groupRoleInfoList = null;
        // gid is boxed, so a null value is unboxed here and throws NullPointerException before the
        // try is reached.
        if (context == null || gid <= 0) {
            return null;
        }
        try {
            Selector selector = Selector.from(GroupRoleInfo.class);
            selector.orderBy(GroupRoleInfo.FIELD_ROLE_ID);
            selector.where(GroupRoleInfo.FIELD_GID, "=", gid);

            // A failed query is logged by the catch below and leaves the result null.
            groupRoleInfoList = ContactDbUtil.createDbUtil(context).findAll(selector);
        } catch (Exception e) {
            LogUtils.e("change Friend note error", e);
        }
        return groupRoleInfoList;
    }


    public List<RoleInfo> getRoleInfos(final Context context, final Long gid) {
        List<RoleInfo> roleInfoList = null;
        // A null result stays null and an empty one gives an empty list; a row whose stored JSON
        // does not parse adds a null entry.
        List<GroupRoleInfo> groupRoleInfoList = getAllRoleInfo(context, gid);
        if (groupRoleInfoList != null) {
            roleInfoList = new ArrayList<>();
            for (GroupRoleInfo groupRoleInfo : groupRoleInfoList) {
                roleInfoList.add(groupRoleInfo.getRoleInfo());
            }
        }
        return roleInfoList;
    }

    /**
     * 根据群组ID及角色ID角色信息
     * @param context app上下文
     * @param gid 群组ID
     * @param roleId 角色ID
     * @return 角色信息
     */
    public GroupRoleInfo getGroupRoleInfo(final Context context, final long gid,
                                          final int roleId) {
        GroupRoleInfo groupRoleInfo = null;
        if (context == null || gid <= 0 || roleId <= 0) {
            return null;
        }

        try {
            Selector selector = Selector.from(GroupRoleInfo.class);
            selector.orderBy(GroupRoleInfo.FIELD_ROLE_ID);
            selector.where(GroupRoleInfo.FIELD_GID, "=", gid);
            // Matching the role ID as well narrows the query to the row for one role, and
            // findFirst returns null when there is none.
            selector.and(WhereBuilder.b(GroupRoleInfo.FIELD_ROLE_ID, "=",
                    roleId));
            groupRoleInfo = ContactDbUtil.createDbUtil(context).findFirst(selector);
        } catch (Exception e) {
            LogUtils.e("change Friend note error", e);
        }
        return groupRoleInfo;
    }

    /**
     * 删除群角色
     * @param context 应用上下文
     * @param gid 群ID
     * @throws Exception 报错
     */
    public void deleteRoleInfos(final Context context,
                                final long gid) throws Exception{
        // A non-positive gid makes the call a no-op instead of an error.
        if (context == null || gid <= 0) {
            return;
        }
        WhereBuilder whereBuilder = WhereBuilder.b(GroupRoleInfo.FIELD_GID, "=", gid);

        ContactDbUtil.createDbUtil(context).delete(GroupRoleInfo.class, whereBuilder);
    }

    /**
     * 更新单个角色
     * @param context 应用上下文
     * @param gid 群ID
     * @param roleInfo 角色信息
     */
    public void saveOrUpdateRoleInfo(final Context context,
                                     final long gid, final RoleInfo roleInfo) {
        // The outer catch also logs and swallows a null roleInfo and any save failure, so callers
        // are never told whether the role was stored.
        try {
            Selector selector = Selector.from(GroupRoleInfo.class);
            selector.where(GroupRoleInfo.FIELD_GID, "=", gid);
            selector.and(WhereBuilder.b(GroupRoleInfo.FIELD_ROLE_ID, "=", roleInfo.getId()));
            GroupRoleInfo groupRoleInfo = null;
            try {
                // A failed lookup is logged and nothing is saved for this role.
                groupRoleInfo = ContactDbUtil.createDbUtil(context).findFirst(selector);
            } catch (Exception e) {
                LogUtils.e("getFriendByConvId error", e);
                return;
            }

            String roleRaw = ClientResourceUtils.turnObjectToJsonParams(roleInfo);
            // Reusing a found row keeps its _id, so saveOrUpdate targets that row instead of
            // adding a second one for the same group and role; the setter path skips the
            // constructor's validation.
            if (groupRoleInfo == null) {
                groupRoleInfo = new GroupRoleInfo(gid, roleInfo.getId(), roleInfo.getName(), roleRaw);
            } else {
                groupRoleInfo.setRoleId(roleInfo.getId());
                groupRoleInfo.setRoleName(roleInfo.getName());
                groupRoleInfo.setRoleRaw(roleRaw);
            }
            ContactDbUtil.createDbUtil(context).saveOrUpdate(groupRoleInfo);
        } catch (Exception e) {
            LogUtils.e("create Friend error", e);
        }
    }

    /**
     * 更新所有的角色信息
     * @param context 应用上下文
     * @param gid 群ID
     * @param roleInfoList 角色信息列表
     */
    public void saveOrUpdateRoleInfos(final Context context,
                                     final long gid, final List<RoleInfo> roleInfoList) {
        // Unlike saveAllRoleInfo, nothing is deleted, so roles missing from the list keep their
        // rows; each role is saved separately, and one failing role does not stop the rest.
        if (gid <= 0 || roleInfoList == null || roleInfoList.size() <= 0) {
            return;
        }

        for (RoleInfo roleInfo : roleInfoList) {
            saveOrUpdateRoleInfo(context, gid, roleInfo);
        }
    }
}
