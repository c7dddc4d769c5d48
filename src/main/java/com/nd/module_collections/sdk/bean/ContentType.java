package com.nd.module_collections.sdk.bean;

/**
 * 收藏内容的类型；名称即收藏服务上的 content_type，value 用作列表的视图类型（UNKNOWN 为 0）
 */
public enum ContentType {
    UNKNOWN(0), TEXT(1), LINK(2), FILE(3), IMAGE(4), AUDIO(5), VIDEO(6);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ContentType getType(int value) {
        for (ContentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static ContentType getTypeByString(String type) {
        for (ContentType t : values()) {
            if (t != UNKNOWN && t.name().equalsIgnoreCase(type)) {
                return t;
            }
        }
        return UNKNOWN;
    }

    public static boolean isSupportedType(String type) {
        return getTypeByString(type) != UNKNOWN;
    }
}
