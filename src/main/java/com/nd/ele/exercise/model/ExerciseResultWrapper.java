/*
 * Jackson-mapped response pairing the user's exam session, read from user_exam_session, with the
 * next course tag from next_course_tag.
 */
package com.nd.ele.exercise.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExerciseResultWrapper {

    @JsonProperty("user_exam_session")
    private ExerciseResult exerciseResult;

    /**
     * Stays null when the JSON has no next_course_tag, so callers must handle a missing tag.
     */
    @JsonProperty("next_course_tag")
    private CourseTag nextCourseTag;

    public ExerciseResult getExerciseResult() {
        return exerciseResult;
    }

    public void setExerciseResult(ExerciseResult exerciseResult) {
        this.exerciseResult = exerciseResult;
    }

    public CourseTag getNextCourseTag() {
        return nextCourseTag;
    }

    public void setNextCourseTag(CourseTag nextCourseTag) {
        this.nextCourseTag = nextCourseTag;
    }
}
