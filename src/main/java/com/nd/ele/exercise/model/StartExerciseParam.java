/*
 * Serializable parameters for starting an exercise: title, course id, tag type and tag value. Only
 * getters are exposed; the nested Builder collects values through chained setters and build copies
 * them into a new instance, leaving unset fields null.
 */
package com.nd.ele.exercise.model;

import java.io.Serializable;

public class StartExerciseParam implements Serializable {

    private String title;

    private String courseId;

    private String tagType;

    private String tagValue;

    /**
     * Instances made this way keep every field null, since nothing outside Builder can set them.
     */
    public StartExerciseParam() {
    }

    public String getTitle() {
        return title;
    }


    public String getCourseId() {
        return courseId;
    }


    public String getTagType() {
        return tagType;
    }


    public String getTagValue() {
        return tagValue;
    }


    /**
     * A Builder can be reused: build always returns a new object, so later setter calls leave
     * params already built unchanged.
     */
    public static class Builder {

        private String title;

        private String courseId;

        private String tagType;

        private String tagValue;

        public Builder() {
        }

        public StartExerciseParam build() {
            StartExerciseParam param = new StartExerciseParam();
            param.title = this.title;
            param.courseId = this.courseId;
            param.tagType = this.tagType;
            param.tagValue = this.tagValue;
            return param;
        }


        /**
         * Each setter returns this, e.g. new Builder().setCourseId(id).setTitle(t).build().
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setTagType(String tagType) {
            this.tagType = tagType;
            return this;
        }

        public Builder setTagValue(String tagValue) {
            this.tagValue = tagValue;
            return this;
        }
    }


}
