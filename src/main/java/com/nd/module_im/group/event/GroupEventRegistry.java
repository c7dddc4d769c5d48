/*
 * Builds a table from group system-message type strings to the classes that present them, then
 * hands the whole table to ContentSupplierFactory. Entries fall into basic, grade, role, invite,
 * request and member sets, each filled by its own private method. The constructor leaves the table
 * empty, so nothing is published until register is called.
 */
package com.nd.module_im.group.event;

import com.nd.module_im.content.ContentSupplierFactory;
import com.nd.module_im.group.sysmsg.content.GroupCreatedPresenter;
import com.nd.module_im.group.sysmsg.content.GroupDismissedPresenter;
import com.nd.module_im.group.sysmsg.content.GroupInfoChangedPresenter;
import com.nd.module_im.group.invite.AcceptGroupInvite;
import com.nd.module_im.group.invite.GroupInvite;
import com.nd.module_im.group.invite.RefuseGroupInvite;
import com.nd.module_im.group.level2.DegradeGroupLevel;
import com.nd.module_im.group.level2.UpgradeGroupLevel;
import com.nd.module_im.group.member.GroupQuit;
import com.nd.module_im.group.member.MemberAdded;
import com.nd.module_im.group.member.MemberKicked;
import com.nd.module_im.group.member.MemberRemoved;
import com.nd.module_im.group.member.MemberRemovedSelfRole;
import com.nd.module_im.group.event.sysmsg.request.JoinRequestAcceptedEvent;
import com.nd.module_im.group.event.sysmsg.request.JoinRequestEvent;
import com.nd.module_im.group.event.sysmsg.request.JoinRequestRefusedEvent;
import com.nd.module_im.group.notice.role.GroupRoleChanged;
import com.nd.module_im.group.notice.role.PermissionChanged;
import com.nd.module_im.group.notice.role.RoleChanged;
import com.nd.module_im.group.notice.role.RoleNameChanged;
import com.nd.module_im.group.notice.role.RoleReset;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 群系统消息事件注册类
 */
public class GroupEventRegistry {

    private static GroupEventRegistry instance = new GroupEventRegistry();
    /**
     * Keys are system-message type strings and values are raw Class objects. Because HashMap.put
     * replaces on a duplicate key, a later entry would overwrite an earlier one; the 21 keys
     * registered here are all distinct.
     */
    private Map<String, Class> eventClasses = new HashMap<String, Class>();

    public static GroupEventRegistry getInstance() {
        return instance;
    }

    private GroupEventRegistry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Calling this again puts the same 21 entries back into the same map, so its contents stay the
     * same before they are passed on again.
     */
    public void register() {
        registerBasicEvents();
        registerGradeEvents();
        registerRoleEvents();
        registerInviteEvents();
        registerRequestEvents();
        registerMemberEvents();
        // This runs last so the factory receives the map only after all six sets have been added.
        ContentSupplierFactory.getInstance().registerPresenters(eventClasses); //注册事件响应类
    }

    /**
     * Creation, info change and dismissal of a group each get their own presenter class.
     */
    private void registerBasicEvents() {
        eventClasses.put("GRP_CREATED", GroupCreatedPresenter.class);//群创建/解散/修改事件
        eventClasses.put("GRP_INFO_CHANGED", GroupInfoChangedPresenter.class);//群创建/解散/修改事件
        eventClasses.put("NTF_GRP_DISMISSED", GroupDismissedPresenter.class);//群创建/解散/修改事件
    }

    /**
     * The GRP_MB_ types cover member changes, while NTF_GRP_MB_DELETED and NTF_GRP_MB_EXIT map the
     * notification variants to separate classes.
     */
    private void registerMemberEvents() {
        eventClasses.put("GRP_MB_ADDED", MemberAdded.class);//成员加入
        eventClasses.put("GRP_MB_DELETED", MemberKicked.class);//成员剔除
        eventClasses.put("GRP_MB_EXIT", MemberRemoved.class);//成员退出
        eventClasses.put("NTF_GRP_MB_DELETED", MemberRemovedSelfRole.class);//成员剔除通知
        eventClasses.put("NTF_GRP_MB_EXIT", GroupQuit.class);//成员退出通知
    }

    /**
     * Covers an invitation and both of its possible answers, accepted and refused.
     */
    private void registerInviteEvents() {
        eventClasses.put("NTF_GRP_INVITE", GroupInvite.class);//群邀请
        eventClasses.put("NTF_GRP_INVITE_ACCEPTED", AcceptGroupInvite.class);//同意群邀请
        eventClasses.put("NTF_GRP_INVITE_REFUSED", RefuseGroupInvite.class);//拒绝群邀请
    }

    /**
     * Upgrade and downgrade of a group's level map to the level2 package's classes.
     */
    private void registerGradeEvents() {
        eventClasses.put("GRP_GRADE_UP", UpgradeGroupLevel.class);//群升级
        eventClasses.put("GRP_GRADE_DOWN", DegradeGroupLevel.class);//群降级
    }

    /**
     * GRP_MB_ROLE_CHANGED maps to GroupRoleChanged while GRP_MB_GRD_CHANGED maps to RoleChanged,
     * so the pairing follows the keys and not the class names.
     */
    private void registerRoleEvents() {
        eventClasses.put("GRP_ROLE_RESET", RoleReset.class);
        eventClasses.put("GRP_ROLE_NAME_CHANGED", RoleNameChanged.class);
        eventClasses.put("GRP_ROLE_PERM_CHANGED", PermissionChanged.class);
        eventClasses.put("GRP_MB_ROLE_CHANGED", GroupRoleChanged.class);
        eventClasses.put("GRP_MB_GRD_CHANGED", RoleChanged.class);
    }

    /**
     * A join request and both of its outcomes map to event classes in the sysmsg.request package.
     */
    private void registerRequestEvents() {
        eventClasses.put("NTF_GRP_REQUEST_REFUSED", JoinRequestRefusedEvent.class);
        eventClasses.put("NTF_GRP_REQUEST_ACCEPTED", JoinRequestAcceptedEvent.class);
        eventClasses.put("NTF_GRP_REQUEST", JoinRequestEvent.class);
    }

}
