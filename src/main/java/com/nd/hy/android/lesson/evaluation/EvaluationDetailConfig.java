/*
 * Holds the identifiers an evaluation detail screen needs, and is Serializable so it can travel in
 * an Intent bundle. Fields have only getters and are set through the nested Builder. Its setters
 * chain by returning the builder, and build() copies all six values into a new config. Because
 * build creates a fresh object each time, one builder can produce several configs, and later
 * setter calls leave configs already built unchanged.
 */
package com.nd.hy.android.lesson.evaluation;

import java.io.Serializable;

public class EvaluationDetailConfig implements Serializable{

    private String mBusinessCourseId;

    private String mResourceId;

    /**
     * An int left unset by the builder stays 0, while unset String fields stay null.
     */
    private int mResourceType;

    private String mLessonId;

    private String mKnowledgeId;

    /**
     * Defaults to 0 when setTimestamp is never called.
     */
    private long mTimestamp;

    public String getBusinessCourseId() {
        return mBusinessCourseId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getLessonId() {
        return mLessonId;
    }

    public String getKnowledgeId() {
        return mKnowledgeId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public static class Builder {

        private String mBusinessCourseId;

        private String mResourceId;

        private int mResourceType;

        private String mLessonId;

        private String mKnowledgeId;

        private long mTimestamp;

        public Builder setBusinessCourseId(String businessCourseId) {
            this.mBusinessCourseId = businessCourseId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            this.mResourceId = resourceId;
            return this;
        }

        public Builder setResourceType(int resourceType) {
            this.mResourceType = resourceType;
            return this;
        }

        public Builder setLessonId(String lessonId) {
            this.mLessonId = lessonId;
            return this;
        }

        public Builder setKnowledgeId(String knowledgeId) {
            this.mKnowledgeId = knowledgeId;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.mTimestamp = timestamp;
            return this;
        }

        /**
         * A nested class may write the outer class's private fields, which is how the config gets
         * its values without public setters. It is called only from build.
         */
        private void applyConfig(EvaluationDetailConfig config) {
            config.mBusinessCourseId = mBusinessCourseId;
            config.mResourceId = mResourceId;
            config.mResourceType = mResourceType;
            config.mLessonId = mLessonId;
            config.mKnowledgeId = mKnowledgeId;
            config.mTimestamp = mTimestamp;
        }

        public EvaluationDetailConfig build() {
            EvaluationDetailConfig config = new EvaluationDetailConfig();
            applyConfig(config);
            return config;
        }
    }
}
