/*
 * Holds a course id, resource id, breakpoint content and a boolean result, set only through the
 * nested Builder and read through getters. Builder collects values with chained setters, and build
 * copies them into a new config.
 */
package com.nd.hy.android.lesson.model;

import com.nd.hy.android.lesson.data.model.BreakPointContentVo;

import java.io.Serializable;

public class BreakExamConfig implements Serializable {

    private String courseId;
    private String resourceId;
    private BreakPointContentVo breakPointContentVo;
    private boolean result;

    /**
     * The public constructor yields a config with null ids and content and a false result, the
     * same as build() on an empty Builder.
     */
    public BreakExamConfig() {
    }

    public String getCourseId() {
        return courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public BreakPointContentVo getBreakPointContentVo() {
        return breakPointContentVo;
    }

    public boolean isResult() {
        return result;
    }

    public static class Builder {

        private String courseId;
        private String resourceId;
        private BreakPointContentVo breakPointContentVo;
        private boolean result;

        public Builder() {
        }

        /**
         * Each call creates a fresh config, so one Builder can build several; later setter calls
         * do not change configs already built.
         */
        public BreakExamConfig build() {
            BreakExamConfig breakExamConfig = new BreakExamConfig();
            breakExamConfig.courseId = this.courseId;
            breakExamConfig.resourceId = this.resourceId;
            breakExamConfig.breakPointContentVo = this.breakPointContentVo;
            breakExamConfig.result = this.result;
            return breakExamConfig;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setBreakPointContentVo(BreakPointContentVo breakPointContentVo) {
            this.breakPointContentVo = breakPointContentVo;
            return this;
        }

        public Builder setResult(boolean result) {
            this.result = result;
            return this;
        }
    }
}
