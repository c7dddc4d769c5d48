/*
 * Handles the group-member role change system message. procSelfBusiness reads gid, uids and
 * role_id from the message, fires the H5 role event and passes positive role ids to
 * onGroupMemberRoleChangedNew. That method writes the new role to each cached member and to the
 * database, updates the group's own role when the current user is among the uids, and clears
 * SessionProvider. It then reloads the group's roles through GroupRoleManager and tells
 * member-change listeners on the main thread. needStore decides on its own whether the message is
 * kept, from the local group and the changed role.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.RoleEventHelper;
import nd.sdp.android.im.sdk.group.roles.http.DispatchGMemberRoleChanged;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.sysMsg.SysMsgJsonHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SMPGroupMemberRoleChanged extends BaseSysMsgProcessor {
    /**
     * 当群成员或群主角色变化时收到一条消息
     */
    public static final String Command = "GRP_MB_ROLE_CHANGED";

    public SMPGroupMemberRoleChanged() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        String gid = mMessageObject.optString("gid");
        List<String> uids = SysMsgJsonHelper.getUidsFromJson(mMessageObject);
        // An absent or empty uid list ends processing before any event fires or any cache changes.
        if(gid==null||uids==null||uids.size()<=0){
            return;
        }
        // optInt gives 0 when role_id is missing or not a number, so only a positive id such as 3
        // reaches the event and the cache update, while 0 or a negative value ends processing.
        int roleID = mMessageObject.optInt("role_id");
        if(roleID>0){
            RoleEventHelper.triggerGroupRoleH5Event(mMessageObject);
            // Long.parseLong throws NumberFormatException for a gid that is not numeric, and
            // nothing in this method catches it.
            onGroupMemberRoleChangedNew(IMSDKGlobalVariable.getContext(), Long.parseLong(gid), uids, roleID);
        } else {
            return;
        }

    }


    @Override
    public boolean needStore() {
        try {
            DispatchGMemberRoleChanged dispatchGMemberRoleChanged = ClientResourceUtils
                    .stringToObj(mMessageObject.toString(), DispatchGMemberRoleChanged.class);
            GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable
                    .getContext(), IMSDKGlobalVariable.getCurrentUri());
            // If the group is not in the local database, the message is not stored, whatever role
            // it carries.
            Group localGroup = groupOperator.dbGetGroup(dispatchGMemberRoleChanged.getGid());
            //本地无群，则不存储消息
            if (localGroup == null) {
                return false;
            }
            //如果改变的是群主角色，存储群角色变化消息
            int ROLE_OWNER = 1;
            // role_id 1 is treated as the owner role, so a message for it is stored regardless of
            // which members or operation it names.
            if (mMessageObject.optInt("role_id") == ROLE_OWNER) {
                return true;
            } else {
                //如果改变的是自己的群角色，且改变类型为grant，则也需要存储
                List<String> changedUids = dispatchGMemberRoleChanged.getMembers();
                // The message is stored only when the current user's uri matches one of the
                // changed uids, ignoring case, and the operation type is grant. For example,
                // members [a, me] with type GRANT is stored, and the same members with any other
                // type are not.
                for (String uid : changedUids) {
                    if (uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri()) &&
                            dispatchGMemberRoleChanged.getOperationType().equalsIgnoreCase
                                    ("grant")) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception ex) {
            // Any exception while parsing or checking, for example a null members list, makes the
            // message not stored.
            return false;
        }
    }

    /**
     * 群成员角色变化，修改缓存
     *
     * @param context 上下文
     * @param gid     gid
     * @param uids    变化uid数组
     * @param roleID  变化角色
     */
    public void onGroupMemberRoleChangedNew(Context context, long gid, List<String> uids, int roleID) {

        // A non-positive gid or role, a missing context or an empty uid list changes nothing and
        // triggers no reload.
        if (gid <= 0 || context == null || roleID <= 0 || uids == null || uids.size() <= 0) {
            return;
        }

        try {
            GroupOperator groupOperator = GroupFactory.getGroupOperator(context, IMSDKGlobalVariable.getCurrentUri());
            for(String uid : uids){
                // The member comes from the in-memory group held by MyGroups. If this lookup
                // throws, the catch below ends the method before the role reload.
                GroupMember groupMember = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid)
                        .getGroupMemberByUid(uid);
                if(groupMember!=null){
                    groupMember.setRoleId(roleID);
                    // The member is only persisted when it exists in the cache. Unknown uids are
                    // skipped here but can still match the current user below.
                    groupOperator.dbSaveOrUpdateGroupMember(groupMember);
                }
                // The group's own role changes only when the current user is among the changed
                // uids. The database copy is updated, and every group-changed listener receives it
                // through onAddGroup.
                if(uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())){
                    Group group = groupOperator.dbGetGroup(gid);
                    if(group!=null){
                        group.setRoleID(roleID);
                        groupOperator.dbSaveGroup(group);
                        for(IGroupChangedObserver groupMemberChangedObserver : MyGroups
                                .getInstance().groupChangedListeners) {
                            groupMemberChangedObserver.onAddGroup(group);
                        }
                    }
                }
            }
            // SessionProvider is cleared once, after all uids are handled, rather than once per
            // uid.
            SessionProvider.instance.clear();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Returning here skips the role reload, so listeners hear nothing when the cache
            // update fails.
            return;
        }

        //模型数据及时更新
        GroupRoleManager.INSTANCE.getGroupRolesObservable(context, gid + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RoleInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        Logger.e(this.getClass().toString(), "msg:" + e.getMessage() + "cause:" + e.getCause());
                    }

                    @Override
                    public void onNext(List<RoleInfo> roleInfoList) {
                        // Only the RoleInfo whose id equals the new roleID is announced, with gid
                        // and the full uid list, to every member-changed listener. A null or empty
                        // role list notifies no one.
                        if (null != roleInfoList && !roleInfoList.isEmpty()) {
                            for (RoleInfo roleInfo : roleInfoList) {
                                // 通知
                                if (roleInfo.getId() == roleID) {
                                    for(IGroupMemberChangedObserver groupMemberChangedObserver : MyGroups
                                            .getInstance().groupMemberChangedListeners) {
                                        groupMemberChangedObserver.onGroupMemberRoleChange(gid, uids, roleInfo);
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
