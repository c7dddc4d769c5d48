package com.gensee.common;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): a room user's roles, one bit each.
 */
public class RoleType {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PANELIST = 2;
    public static final int ROLE_ATTENDEE = 4;

    public static boolean isHost(int role) {
        return (role & ROLE_HOST) != 0;
    }

    public static boolean isPanelist(int role) {
        return (role & ROLE_PANELIST) != 0;
    }
}
