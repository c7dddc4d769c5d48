package com.nd.module_cloudalbum.sdk.sync.model;

/**
 * What a sync record is about, stored by its value.
 */
public enum SyncType {
    ALBUM("album"), CATALOG("catalog"), PHOTO("photo");

    private final String value;

    SyncType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static SyncType from(String value) {
        for (SyncType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
