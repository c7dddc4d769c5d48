/*
 * Handles the system message sent when a group's roles are reset to their defaults. It fires the
 * H5 role event and always keeps the message.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.roles.RoleEventHelper;

import org.json.JSONObject;

public class SMPGroupRoleReset extends BaseSysMsgProcessor {
    //当群成员的角色集合被重置为默认状态
    public static final String Command = "GRP_ROLE_RESET";

    public SMPGroupRoleReset() {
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
        // Storage does not depend on the local group or the user's role, unlike the other role
        // processors.
        return true;
    }
}
