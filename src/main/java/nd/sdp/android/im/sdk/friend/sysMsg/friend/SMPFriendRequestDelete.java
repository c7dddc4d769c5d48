/*
 * Processor for the request-deleted command. It does no work of its own when processed and keeps
 * the base class's needStore answer.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 好友请求已删除
 */
public class SMPFriendRequestDelete extends BaseSMPFriend {

    public final static String Command = "NTF_REQ_DELETE";

    public SMPFriendRequestDelete() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void procSelfBusiness() {}

}
