// Stand-in for the text effect library's effect types (the library is not in the tree): the
// code a flash-chat text message carries in its header, NORMAL for plain text, RANDOM for a
// choice the sender leaves to chance.
package com.nd.texteffect.bean;

public enum EffectType {
    NORMAL(0),
    SHAKE(1),
    BLINK(2),
    ZOOM(3),
    RANDOM(99);

    private final int value;

    EffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of a code; NORMAL for a code no type has. */
    public static EffectType getType(int value) {
        for (EffectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
