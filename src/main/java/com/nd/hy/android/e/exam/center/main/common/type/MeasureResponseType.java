package com.nd.hy.android.e.exam.center.main.common.type;

/**
 * How a measure is answered: the normal response, one question at a time (brush) or a barrier
 * level's questions passed one by one; or its answers analysed; or where its answering stands. Its value travels as the pages'
 * measure_response_type.
 */
public enum MeasureResponseType {
    NORMAL_RESPONSE("1"), BRUSH("2"), PASS_BARRIER("3"), ALL_ANALYSE("4"),
    /** A measure started, continued or completed: its quizzes shown from the first undone one. */
    START("5"), CONTINUE("6"), COMPLETE("7");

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
