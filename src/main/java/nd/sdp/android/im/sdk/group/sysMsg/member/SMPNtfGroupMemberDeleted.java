/*
 * Handles NTF_GRP_MB_DELETED by always storing the message and leaving the processing to
 * BaseSMPGroupMemerExit.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupMemerExit;

/**
 * NTF_GRP_MB_DELETED: 讨论组成员被删除的通知，处理逻辑由父类完成。
 */
public class SMPNtfGroupMemberDeleted extends BaseSMPGroupMemerExit {
    public static final String Command = "NTF_GRP_MB_DELETED";


    @Override
    public boolean needStore() {
        return true;
    }

    @Override
    public void procSelfBusiness() {
        // All member-removal handling is inherited unchanged.
        super.procSelfBusiness();
    }
}
