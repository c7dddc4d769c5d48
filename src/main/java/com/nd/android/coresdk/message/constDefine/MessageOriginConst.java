/*
 * Integer codes for where a message came from: online, offline, completion or local, with 0
 * meaning unset.
 */
package com.nd.android.coresdk.message.constDefine;

import com.nd.sdp.imapp.fix.Hack;

public class MessageOriginConst {
    public static final int UNSET = 0;
    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    public static final int COMPLETE = 3;
    public static final int LOCAL = 4;      //本地消息

    public MessageOriginConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
