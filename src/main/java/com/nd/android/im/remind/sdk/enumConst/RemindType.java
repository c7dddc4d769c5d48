package com.nd.android.im.remind.sdk.enumConst;

/**
 * How an alarm reaches its receiver (the remind's modalities): a bell, a vibration, or a clock,
 * which rings and vibrates.
 */
public enum RemindType {
    BELL("BELL"),
    VIBRATION("VIBRATION"),
    CLOCK("CLOCK");

    private final String mValue;

    RemindType(String pValue) {
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    /** The type of a modality as the server writes it, ignoring case; null for an unknown one. */
    public static RemindType getType(String pValue) {
        for (RemindType type : values()) {
            if (type.mValue.equalsIgnoreCase(pValue)) {
                return type;
            }
        }
        return null;
    }
}
