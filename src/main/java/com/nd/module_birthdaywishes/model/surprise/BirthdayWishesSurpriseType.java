/*
 * Lists the surprise kinds, each with a numeric code from 1 to 6 and a string code equal to its
 * constant name. getType and getTypeByString turn a server code of either form back into a
 * constant. Both scan values() in declaration order and return null when nothing matches.
 */
package com.nd.module_birthdaywishes.model.surprise;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public enum  BirthdayWishesSurpriseType {
    PHOTO(1, "PHOTO"),
    WISH_TAPE(2, "WISH_TAPE"),
    FUNNY_TAPE(3, "FUNNY_TAPE"),
    VIDEO_TAPE(4, "VIDEO_TAPE"),
    BONUS(5, "BONUS"),
    DYNAMIC_EFFECT(6, "DYNAMIC_EFFECT");


    private int mValue;
    private String mStringValue;

    BirthdayWishesSurpriseType(int mValue, String mStringValue) {
        this.mValue = mValue;
        this.mStringValue = mStringValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return mValue;
    }

    public String getStringValue() {
        return mStringValue;
    }

    /**
     * Scans the six constants in order. For example, 4 returns VIDEO_TAPE, while 0 or 7 returns
     * null.
     */
    @Nullable
    public static BirthdayWishesSurpriseType getType(int value) {
        BirthdayWishesSurpriseType[] serverTypes = BirthdayWishesSurpriseType.values();
        for (BirthdayWishesSurpriseType type : serverTypes) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Null or empty input returns null without scanning. Matching is case-sensitive, so "photo"
     * also returns null.
     */
    @Nullable
    public static BirthdayWishesSurpriseType getTypeByString(String type) {
        if (!TextUtils.isEmpty(type)) {
            BirthdayWishesSurpriseType[] serverTypes = BirthdayWishesSurpriseType.values();
            for (BirthdayWishesSurpriseType serverType : serverTypes) {
                if (serverType.getStringValue().equals(type)) {
                    return serverType;
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
