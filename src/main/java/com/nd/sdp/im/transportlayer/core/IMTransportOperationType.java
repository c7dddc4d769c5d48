/*
 * Ties each transport operation kind to a fixed int code, with getType mapping a code back to its
 * kind.
 */
package com.nd.sdp.im.transportlayer.core;

public enum IMTransportOperationType {
    Unknown(0),
    SendNormalMessage(1),
    SendAckMessage(2),
    SendMarkReadConvMessage(3),
    SendRecallMessage(4),
    SendGetMaxReadConvMessageID(5),
    SendBurnMessage(6);

    private int value;

    IMTransportOperationType(int v) {
        this.value = v;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Linear search over the values; a code outside 0 to 6 returns null, not Unknown.
     */
    public static IMTransportOperationType getType(int i) {
        for (IMTransportOperationType t : IMTransportOperationType.values()) {
            if (t.value == i) {
                return t;
            }
        }
        return null;
    }
}
