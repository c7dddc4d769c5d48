/*
 * Translates the zero-based indices of the exercise settings into the type, mode and count values
 * sent to the API, and picks next-button string resources by tag type. ParamConvertUtil passes
 * ExerciseSetting indices through the getExercise* methods. The TAG_TYPE_* constants are tag_type
 * values.
 */
package com.nd.ele.exercise.utils;

import com.nd.app.factory.tbdx.R;

/**
 * 映射关系工具
 */
public class ExerciseMapUtil {
    public ExerciseMapUtil() {
    }

    /**
     * 习题是否可用
     *
     * @param status 状态
     * @return 是否可用
     */
    public static boolean isExerciseAvailable(int status) {
        return status == 0 || status == 1;
    }

    public static final String TAG_TYPE_SMART = "course";

    public static final String TAG_TYPE_CATALOG = "catalogue";

    public static final String TAG_TYPE_KNOWLEDGE = "knowledge_points";

    /**
     * 获取习题类型
     *
     * @param exerciseTypeIndex 习题索引
     */
    public static int getExerciseType(int exerciseTypeIndex) {
        // The index is zero-based: 0 gives 1 and 2 gives 3. A result above 3 falls back to 1, e.g.
        // index 5 gives 6, then 1. Index -1 gives 0, which passes the check and is returned.
        int exerciseType = exerciseTypeIndex + 1;
        if (exerciseType > 3 || exerciseType < 0) {
            exerciseType = 1;
        }
        return exerciseType;
    }

    /**
     * 获取习题模式
     *
     * @param exerciseModeIndex 习题模式索引
     */
    public static int getExerciseMode(int exerciseModeIndex) {
        // Same scheme with an upper bound of 2: index 1 gives 2, index 4 gives 5 and then 1, and
        // index -1 gives 0.
        int exerciseMode = exerciseModeIndex + 1;
        if (exerciseMode > 2 || exerciseMode < 0) {
            exerciseMode = 1;
        }
        return exerciseMode;
    }

    /**
     * 习题count
     *
     * @param exerciseCountIndex 习题数量
     * @param totalCount         最大数量
     * @return 数量
     */
    public static int getExerciseCount(int exerciseCountIndex, int totalCount) {
        // Each index step adds ten questions: 0 gives 10 and 2 gives 30. totalCount is consulted
        // only when the product is not positive, e.g. index -1 gives 0 and then min(10,
        // totalCount). A positive result is never capped by totalCount.
        int exerciseCount = (exerciseCountIndex + 1) * 10;

        if (exerciseCount <= 0) {
            exerciseCount = Math.min(10, totalCount);
        }
        return exerciseCount;
    }


    /**
     * 顺序刷下一条
     *
     * @param tagType tag类型
     * @return 下一条
     */

    public static int getNextBtnStr(String tagType) {
        int tag = R.string.ele_exercise_exercise_learn_next_knowledge;
        // A String switch throws NullPointerException on a null tagType. Any value other than
        // catalogue, including knowledge_points and course, keeps the knowledge string.
        switch (tagType) {
            case TAG_TYPE_KNOWLEDGE:
                break;
            case TAG_TYPE_CATALOG:
                tag = R.string.ele_exercise_exercise_learn_next_catalog;
                break;
        }
        return tag;
    }

    /**
     * 智能刷题下一条
     *
     * @param tagType tag类型
     * @return 下一条
     */
    public static int getNextStr(String tagType) {
        // Same selection as getNextBtnStr, drawn from the smart-exercise string set.
        int tag = R.string.ele_exercise_exercise_next_knowledge;
        switch (tagType){
            case TAG_TYPE_KNOWLEDGE:
                break;
            case TAG_TYPE_CATALOG:
                tag = R.string.ele_exercise_exercise_next_catalog;
                break;
        }
        return tag;
    }
}
