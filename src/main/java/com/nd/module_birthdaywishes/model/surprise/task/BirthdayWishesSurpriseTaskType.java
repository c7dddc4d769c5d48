/*
 * Task type enum pairing each constant with an int code and a string value. Static lookups go from
 * either form back to the constant and return null when nothing matches.
 */
package com.nd.module_birthdaywishes.model.surprise.task;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 任务类型
 */
public enum BirthdayWishesSurpriseTaskType {

    SURPRISE_FLOWER_RECEIVER(1, "SURPRISE_FLOWER_RECEIVER"),
    SURPRISE_FLOWER_SENDER(2, "SURPRISE_FLOWER_SENDER"),
    SURPRISE_FRIEND(3, "SURPRISE_FRIEND"),
    SURPRISE_CHAT(4, "SURPRISE_CHAT");


    private BirthdayWishesSurpriseTaskType(int value, String stringValue) {
        mValue = value;
        mStringValue = stringValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Linear scan over values(): codes 1 to 4 map to their constants, and any other int, such as 0
     * or 5, gives null.
     */
    @Nullable
    public static BirthdayWishesSurpriseTaskType getType(int type) {
        for (BirthdayWishesSurpriseTaskType surpriseTaskType : BirthdayWishesSurpriseTaskType.values()) {
            if (surpriseTaskType.mValue == type) {
                return surpriseTaskType;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match. Null or empty input returns null at once, and "surprise_chat"
     * also gives null.
     */
    @Nullable
    public static BirthdayWishesSurpriseTaskType getTypeByString(String type) {
        if (!TextUtils.isEmpty(type)) {
            for (BirthdayWishesSurpriseTaskType surpriseTaskType : BirthdayWishesSurpriseTaskType.values()) {
                if (surpriseTaskType.mStringValue.equals(type)) {
                    return surpriseTaskType;
                }
            }
        }
        return null;
    }



    /**
     * Set once in the constructor and never changed.
     */
    private int mValue;
    private String mStringValue;

    public int getValue() {
        return mValue;
    }


    public String getStringValue() {
        return mStringValue;
    }




}
