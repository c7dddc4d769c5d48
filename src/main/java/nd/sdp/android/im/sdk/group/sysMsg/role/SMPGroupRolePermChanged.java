/*
 * Handles the system message sent when group role permissions change. procSelfBusiness does no
 * work of its own. needStore keeps the message only when one of the changed roles is the role the
 * current user holds in the locally stored group.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.roles.http.ChangeRole;
import nd.sdp.android.im.sdk.group.roles.http.DispatchRolePermissionChanged;

public class SMPGroupRolePermChanged extends BaseSysMsgProcessor {
    //  当群成员角色的权限变化后触发该消息
    public static final String Command = "GRP_ROLE_PERM_CHANGED";

    public SMPGroupRolePermChanged() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        //暂不处理
    }

    @Override
    public boolean needStore() {
        //如果是修改当前群的权限，才存储消息
        try {
            DispatchRolePermissionChanged dispatchRolePermissionChanged = ClientResourceUtils
                    .stringToObj(mMessageObject.toString(), DispatchRolePermissionChanged.class);
            List<ChangeRole> listChangeRole=dispatchRolePermissionChanged.getChangeRoles();
            // A message with no changed roles is not stored.
            if (listChangeRole == null || listChangeRole.size() <= 0){
                return false;
            }

            GroupOperator groupOperator = GroupFactory.getGroupOperator(IMSDKGlobalVariable
                    .getContext(), IMSDKGlobalVariable.getCurrentUri());
            Group group=groupOperator.dbGetGroup(dispatchRolePermissionChanged.getGid());
            // A group missing from the local database means the message is not stored.
            if (group==null){
                return false;
            }
            // The first changed role whose id equals the user's roleID stores the message. For
            // example, changes to roles [2, 5] with a user roleID of 5 store it, while a roleID of
            // 3 does not.
            for (ChangeRole changeRole : listChangeRole){
                if (group.getRoleID() == changeRole.getRoleID()){
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            // Unlike the other checks, any exception here, such as a parse failure, stores the
            // message.
            return true;
        }
    }
}
