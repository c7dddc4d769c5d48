/*
 * Serializable holder of the four strings (session id, course id, tag type, tag value) the
 * analysis screen needs, so it can travel in intent extras and fragment arguments. It has no
 * setters: values are set only through the nested Builder. build copies the builder's current
 * fields into a fresh instance, and any field never set stays null.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 答案解析页块配置信息
 */
public class ExCourseAnalyseContainerConfig implements Serializable {

    private String mSessionId;
    private String mCourseId;
    private String mTagType;
    private String mTagValue;

    public ExCourseAnalyseContainerConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getTagType() {
        return mTagType;
    }

    public String getTagValue() {
        return mTagValue;
    }

    /**
     * Each setter returns the same builder for chaining. Each build creates a new config, so
     * setter calls made after build leave earlier configs unchanged.
     */
    public static class Builder {
        private String mSessionId;
        private String mCourseId;
        private String mTagType;
        private String mTagValue;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Writes the outer class's private fields directly, which works because a nested class can
         * reach its enclosing class's private members.
         */
        private void applyConfig(ExCourseAnalyseContainerConfig config) {
            config.mSessionId = mSessionId;
            config.mCourseId = mCourseId;
            config.mTagType = mTagType;
            config.mTagValue = mTagValue;
        }

        public ExCourseAnalyseContainerConfig.Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public ExCourseAnalyseContainerConfig.Builder setCourseId(String courseId) {
            mCourseId = courseId;
            return this;
        }

        public ExCourseAnalyseContainerConfig.Builder setTagType(String tagType) {
            mTagType = tagType;
            return this;
        }

        public ExCourseAnalyseContainerConfig.Builder setTagValue(String tagValue) {
            mTagValue = tagValue;
            return this;
        }

        public ExCourseAnalyseContainerConfig build() {
            ExCourseAnalyseContainerConfig config = new ExCourseAnalyseContainerConfig();
            applyConfig(config);
            return config;
        }
    }
}
