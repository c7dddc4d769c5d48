/*
 * Handles the system message sent when a group role's name changes. procSelfBusiness only fires
 * the H5 role event. needStore keeps the message only when it concerns the role the current user
 * holds in a locally stored group.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.RoleEventHelper;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRoleNameChanged;

import org.json.JSONObject;

public class SMPGroupRoleNameChanged extends BaseSysMsgProcessor {
    //当群成员的角色名称变化后触发该消息
    public static final String Command = "GRP_ROLE_NAME_CHANGED";

    public SMPGroupRoleNameChanged() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        JSONObject messageObject = mMessageObject;
        RoleEventHelper.triggerGroupRoleH5Event(messageObject);
    }

    @Override
    public boolean needStore() {
        try {
            DispatchRoleNameChanged dispatchRoleNameChanged = ClientResourceUtils
                    .stringToObj(mMessageObject.toString(), DispatchRoleNameChanged.class);
            //本地无群，则不存储消息
            GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable
                    .getContext(), IMSDKGlobalVariable.getCurrentUri());
            // The group is read from the local database, so a group known only in memory counts as
            // absent.
            Group groupInfo = groupOperator.dbGetGroup(dispatchRoleNameChanged.getGid());
            if (null != groupInfo){
                // The message is stored when the group's roleID equals the message's roleID. For
                // example, a user holding role 2 keeps a rename of role 2 but not a rename of role
                // 4.
                if (groupInfo.getRoleID() == dispatchRoleNameChanged.getRoleID()){
                    return true;//存储消息
                }
            }
        } catch (ResourceException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // A parse failure, a missing group or a different role all lead to the message not being
        // stored.
        return false;
    }
}
