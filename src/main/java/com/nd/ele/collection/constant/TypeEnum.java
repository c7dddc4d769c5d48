package com.nd.ele.collection.constant;

/**
 * The social collection's content types of a favorite.
 */
public enum TypeEnum {
    TEXT("TEXT"),
    LINK("LINK"),
    IMAGE("IMAGE"),
    FILE("FILE"),
    AUDIO("AUDIO"),
    VIDEO("VIDEO");

    private final String type;

    TypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
