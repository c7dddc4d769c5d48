/*
 * Builds the ExerciseParam that ApiClient.createSession posts. Course and tag fields are copied as
 * given. Type, mode and question count come from ExerciseSetting indices translated by
 * ExerciseMapUtil. getSmartExerciseParam instead ties the tag to the course itself and uses fixed
 * defaults.
 */
package com.nd.ele.exercise.utils;

import com.nd.ele.exercise.model.ExerciseParam;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.StartExerciseParam;

/**
 * 参数转化
 */
public class ParamConvertUtil {
    public ParamConvertUtil() {
    }

    /**
     * @param totalCount 习题总数
     */
    public static ExerciseParam getExerciseParam(StartExerciseParam startExerciseParam, ExerciseSetting exerciseSetting, int totalCount) {

        ExerciseParam param = new ExerciseParam();
        param.setCourseId(startExerciseParam.getCourseId());
        param.setTagType(startExerciseParam.getTagType());
        param.setTagValue(startExerciseParam.getTagValue());

        param.setType(ExerciseMapUtil.getExerciseType(exerciseSetting.getExerciseType()));
        param.setMode(ExerciseMapUtil.getExerciseMode(exerciseSetting.getExerciseMode()));

        // totalCount matters only when the stored count index yields a non-positive count;
        // otherwise the count is (index + 1) * 10.
        param.setQuestionCount(ExerciseMapUtil.getExerciseCount(exerciseSetting.getExerciseCount(), totalCount));

        return param;
    }

    /**
     * Same result as the other overload, taking course and tag values directly instead of from a
     * StartExerciseParam.
     */
    public static ExerciseParam getExerciseParam(String courseId, String tagType, String tagValue, int totalCount, ExerciseSetting exerciseSetting) {
        ExerciseParam param = new ExerciseParam();
        param.setCourseId(courseId);
        param.setTagType(tagType);
        param.setTagValue(tagValue);

        param.setType(ExerciseMapUtil.getExerciseType(exerciseSetting.getExerciseType()));
        param.setMode(ExerciseMapUtil.getExerciseMode(exerciseSetting.getExerciseMode()));

        param.setQuestionCount(ExerciseMapUtil.getExerciseCount(exerciseSetting.getExerciseCount(), totalCount));

        return param;
    }

    public static ExerciseParam getSmartExerciseParam(String courseId) {

        ExerciseParam param = new ExerciseParam();
        param.setCourseId(courseId);
        param.setTagType(ExerciseMapUtil.TAG_TYPE_SMART);
        // In smart mode the tag type is course and the tag value repeats the course id.
        param.setTagValue(courseId);

        // Index -1 maps to 0 for both type and mode, because -1 + 1 = 0 escapes the range fallback
        // in ExerciseMapUtil.
        param.setType(ExerciseMapUtil.getExerciseType(-1));
        param.setMode(ExerciseMapUtil.getExerciseMode(-1));

        // Fixed at 10 questions with no totalCount bound.
        param.setQuestionCount(10);

        return param;
    }

}
