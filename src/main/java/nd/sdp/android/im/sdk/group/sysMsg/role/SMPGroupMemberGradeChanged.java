/*
 * Handles the group-member grade change system message; its business step is empty, so this
 * command gets only what the inherited BaseSysMsgProcessor does.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;

public class SMPGroupMemberGradeChanged extends BaseSysMsgProcessor {
    //当群成员的等级发生变化时收到消息
    public static final String Command = "GRP_MB_GRD_CHANGED";

    public SMPGroupMemberGradeChanged() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {
        //暂不处理
    }
}
