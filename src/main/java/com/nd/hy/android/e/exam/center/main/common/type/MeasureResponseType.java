package com.nd.hy.android.e.exam.center.main.common.type;

/**
 * How a measure is answered: the normal response, or one question at a time (brush). Its value
 * travels as the pages' measure_response_type.
 */
public enum MeasureResponseType {
    NORMAL_RESPONSE("1"), BRUSH("2");

    private final String mValue;

    MeasureResponseType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /** The response type a measure_response_type value names, null for none or an unknown one. */
    public static MeasureResponseType transferResponseType(String value) {
        for (MeasureResponseType type : values()) {
            if (type.mValue.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
