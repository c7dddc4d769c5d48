/*
 * Builds a table from group system-notification type strings to the classes that handle them, and
 * hands it to the core SDK's SysMsgProcessorFactory. One eagerly created instance owns the map.
 * Calling getInstance alone leaves the map empty; init fills it through five register helpers and
 * only then injects it. All 23 keys are distinct, so the order of the helpers does not change the
 * result.
 */
package nd.sdp.android.im.sdk.group.sysMsg;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SysMsgProcessorFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.sysMsg.info.SMPGroupCreated;
import nd.sdp.android.im.sdk.group.sysMsg.info.SMPGroupIconChanged;
import nd.sdp.android.im.sdk.group.sysMsg.info.SMPGroupInfoChanged;
import nd.sdp.android.im.sdk.group.sysMsg.info.SMPNtfGroupDismissed;
import nd.sdp.android.im.sdk.group.sysMsg.level.SMPGroupLevelDegrade;
import nd.sdp.android.im.sdk.group.sysMsg.level.SMPGroupLevelUpgrade;
import nd.sdp.android.im.sdk.group.sysMsg.member.SMPGroupMemberAdded;
import nd.sdp.android.im.sdk.group.sysMsg.member.SMPGroupMemberDeleted;
import nd.sdp.android.im.sdk.group.sysMsg.member.SMPGroupMemberExit;
import nd.sdp.android.im.sdk.group.sysMsg.member.SMPNtfGroupMemberDeleted;
import nd.sdp.android.im.sdk.group.sysMsg.member.SMPNtfGroupSelfExit;
import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupMemberGradeChanged;
import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupMemberRoleChanged;
import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupRoleChanged;
import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupRoleNameChanged;
import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupRolePermChanged;
import nd.sdp.android.im.sdk.group.sysMsg.role.SMPGroupRoleReset;
import nd.sdp.android.im.sdk.group.sysMsg.verify.SMPNtfGroupInviteAccepted;
import nd.sdp.android.im.sdk.group.sysMsg.verify.SMPNtfGroupInviteRefused;
import nd.sdp.android.im.sdk.group.sysMsg.verify.SMPNtfGroupInvited;
import nd.sdp.android.im.sdk.group.sysMsg.verify.SMPNtfGroupRequest;
import nd.sdp.android.im.sdk.group.sysMsg.verify.SMPNtfGroupRequestAccepted;
import nd.sdp.android.im.sdk.group.sysMsg.verify.SMPNtfGroupRequestRefused;

/**
 * 系统通知类型注册工厂
 */
public class GroupSysMsgProcessorFactory {

    //region fields
    private static GroupSysMsgProcessorFactory instance = new GroupSysMsgProcessorFactory();
    /**
     * Maps a notification type to a handler class (a class, not an instance); HashMap lookups are
     * exact and case-sensitive, and a second put under the same key replaces the earlier class.
     */
    private Map<String, Class> processorClasses;
    //endregion

    //region 单例
    public static GroupSysMsgProcessorFactory getInstance() {
        return instance;
    }

    /**
     * The map is created here so it exists before init runs.
     */
    private GroupSysMsgProcessorFactory() {
        processorClasses = new HashMap<String, Class>();
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    //endregion

    //region 注册
    public void init() {
        // Fills the map in five groups, then hands it over; calling init again puts the same 23
        // pairs and injects the map a second time.
        registerInfoProcessors();
        registerMemberProcessors();
        registerLevelProcessors();
        registerRoleProcessors();
        registerVerifyProcessors();

        // Injection comes last so the core factory receives the map with every registration
        // already in place.
        SysMsgProcessorFactory.getInstance().injectContainer(processorClasses);
    }

    private void registerLevelProcessors() {
        // Each key must equal the type string carried by the incoming system message exactly, or
        // no handler class is found for it.
        processorClasses.put("GRP_GRADE_DOWN", SMPGroupLevelDegrade.class);
        processorClasses.put("GRP_GRADE_UP", SMPGroupLevelUpgrade.class);
    }

    private void registerRoleProcessors() {
        processorClasses.put("GRP_MB_GRD_CHANGED", SMPGroupMemberGradeChanged.class);
        processorClasses.put("GRP_MB_ROLE_CHANGED", SMPGroupMemberRoleChanged.class);
        processorClasses.put("GRP_ROLE_CHANGED", SMPGroupRoleChanged.class);
        processorClasses.put("GRP_ROLE_NAME_CHANGED", SMPGroupRoleNameChanged.class);
        processorClasses.put("GRP_ROLE_PERM_CHANGED", SMPGroupRolePermChanged.class);
        processorClasses.put("GRP_ROLE_RESET", SMPGroupRoleReset.class);
    }

    private void registerMemberProcessors() {
        processorClasses.put("GRP_MB_ADDED", SMPGroupMemberAdded.class);
        processorClasses.put("GRP_MB_DELETED", SMPGroupMemberDeleted.class);
        processorClasses.put("GRP_MB_EXIT", SMPGroupMemberExit.class);
        processorClasses.put("NTF_GRP_MB_DELETED", SMPNtfGroupMemberDeleted.class);
        // The exit notification maps to a class named for self exit; lookups depend only on the
        // key string.
        processorClasses.put("NTF_GRP_MB_EXIT", SMPNtfGroupSelfExit.class);
    }

    //注册群基本信息变更通知
    private void registerInfoProcessors() {
        processorClasses.put("GRP_CREATED", SMPGroupCreated.class);
        processorClasses.put("GRP_ICON_CHANGED", SMPGroupIconChanged.class);
        processorClasses.put("GRP_INFO_CHANGED", SMPGroupInfoChanged.class);
        processorClasses.put("NTF_GRP_DISMISSED", SMPNtfGroupDismissed.class);
    }

    //注册群验证类型的通知
    private void registerVerifyProcessors() {
        processorClasses.put("NTF_GRP_INVITE_ACCEPTED", SMPNtfGroupInviteAccepted.class);
        processorClasses.put("NTF_GRP_INVITE", SMPNtfGroupInvited.class);
        processorClasses.put("NTF_GRP_INVITE_REFUSED", SMPNtfGroupInviteRefused.class);
        processorClasses.put("NTF_GRP_REQUEST", SMPNtfGroupRequest.class);
        processorClasses.put("NTF_GRP_REQUEST_ACCEPTED", SMPNtfGroupRequestAccepted.class);
        processorClasses.put("NTF_GRP_REQUEST_REFUSED", SMPNtfGroupRequestRefused.class);
    }
    //endregion
}
