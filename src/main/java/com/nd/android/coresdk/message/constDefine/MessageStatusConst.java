/*
 * Integer status codes for a message: four send states plus RECEIVED. The codes skip 5, so don't
 * treat them as one contiguous range.
 */
package com.nd.android.coresdk.message.constDefine;

import com.nd.sdp.imapp.fix.Hack;

public class MessageStatusConst {
    public static final int SEND_SENDING = 1;
    public static final int SEND_FAIL = 2;
    public static final int SEND_SUCCESS = 3;
    public static final int SEND_FORBIDDEN = 4;
    public static final int RECEIVED = 6;

    public MessageStatusConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
