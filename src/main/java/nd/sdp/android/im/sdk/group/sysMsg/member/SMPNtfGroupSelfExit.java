/*
 * Handles NTF_GRP_MB_EXIT by always storing the message and delegating the processing to
 * BaseSMPGroupMemerExit.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupMemerExit;

/**
 * NTF_GRP_MB_EXIT: 退出讨论组的通知，处理逻辑由父类完成。
 */
public class SMPNtfGroupSelfExit extends BaseSMPGroupMemerExit {
    public static final String Command =  "NTF_GRP_MB_EXIT" ;

    @Override
    public boolean needStore() {
        return true;
    }
    @Override
    public void procSelfBusiness() {
        // Processing is inherited unchanged from the base exit handler.
        super.procSelfBusiness();
    }
}
