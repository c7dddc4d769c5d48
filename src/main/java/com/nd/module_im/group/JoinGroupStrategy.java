package com.nd.module_im.group;

/**
 * How chosen users come into a group (the IM component's "im_group_join_type"): added directly,
 * or sent an invitation that they accept.
 */
public enum JoinGroupStrategy {
    Direct(1),
    ByInvitation(2);

    private final int type;

    JoinGroupStrategy(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** An unknown type adds directly. */
    public static JoinGroupStrategy fromType(int type) {
        for (JoinGroupStrategy strategy : values()) {
            if (strategy.type == type) {
                return strategy;
            }
        }
        return Direct;
    }
}
