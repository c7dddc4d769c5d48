package com.nd.module_cloudalbum.sdk.sync.model;

/**
 * The state of a synced item, stored by its value: in step with the server, changed and not yet
 * synced, or removed.
 */
public enum SyncState {
    NORMAL(0), DIRTY(1), REMOVED(2);

    private final int value;

    SyncState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SyncState from(int value) {
        for (SyncState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NORMAL;
    }
}
