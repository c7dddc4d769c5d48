/*
 * Integer codes stored in the packet type column; CachedPacketOperator maps each code to the send
 * packet class it rebuilds.
 */
package com.nd.sdp.im.transportlayer.cache;

import com.nd.sdp.imapp.fix.Hack;

public class CachedPacketType {
    public static final int BURN_AFTER_READ = 0;
    public static final int MARK_READ_CONV_MSG = 1;
    public static final int MARK_CONV_MSG_DELIVERED = 2;

    public CachedPacketType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
