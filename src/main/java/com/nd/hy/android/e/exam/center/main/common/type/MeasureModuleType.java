package com.nd.hy.android.e.exam.center.main.common.type;

import android.text.TextUtils;

/**
 * The kind of a measure, which picks its prepare and result pages: an exam, a competition, a
 * custom exam (scored by a result code) or an exercise. Its value travels as the pages'
 * measure_model_type.
 */
public enum MeasureModuleType {
    EXAM("1"), COMPETITION("2"), CUSTOM_EXAM("3"), EXERCISE("5");

    /** The custom exam, by the name the prepare page asks for it. */
    public static final MeasureModuleType EXAM_CUSTOM = CUSTOM_EXAM;

    /** The competition, by the name its result page is opened with. */
    public static final MeasureModuleType EXAM_COMPETITION = COMPETITION;

    private final String mValue;

    MeasureModuleType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /** An exam of any kind (a plain, custom or competition exam), timed and handed in whole. */
    public static boolean isExam(MeasureModuleType type) {
        return type == EXAM || type == CUSTOM_EXAM || type == COMPETITION;
    }

    public static boolean isExercise(MeasureModuleType type) {
        return type == EXERCISE;
    }

    /** The kind a measure_model_type value names; an exam for none or an unknown one. */
    public static MeasureModuleType transferModuleType(String value) {
        for (MeasureModuleType type : values()) {
            if (type.mValue.equals(value)) {
                return type;
            }
        }
        return EXAM;
    }

    /**
     * The kind of an exam by its type ("custom" a custom exam, "exercise" an exercise) and sub
     * type (3 a competition).
     */
    public static MeasureModuleType transferModuleType(String type, int subType) {
        if (TextUtils.equals(type, "custom")) {
            return CUSTOM_EXAM;
        } else if (TextUtils.equals(type, "exercise")) {
            return EXERCISE;
        }
        return subType == 3 ? COMPETITION : EXAM;
    }
}
