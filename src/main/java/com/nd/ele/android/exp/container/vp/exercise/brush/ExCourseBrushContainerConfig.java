/*
 * Carries the settings for one practice session from the launcher to the container: session id,
 * course id, tag type, tag value and a flag that says whether to open a result page after
 * submitting. The config has only getters, so values are set through Builder. build copies the
 * builder's current values into a new config. The class is Serializable so it can be put into an
 * intent Bundle and fragment arguments.
 */
package com.nd.ele.android.exp.container.vp.exercise.brush;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 课程刷题容器配置
 */
public class ExCourseBrushContainerConfig implements Serializable {

    private String mSessionId;
    private String mCourseId;
    private String mTagType;
    private String mTagValue;
    /**
     * When true, the fragment opens the practice result screen after a successful submit; when
     * false, it only closes the screen.
     */
    private boolean mIsHasResult;

    public ExCourseBrushContainerConfig() {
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

    public boolean isHasResult() {
        return mIsHasResult;
    }

    /**
     * 课程刷题容器配置建造者
     */
    public static class Builder {

        private String mSessionId;
        private String mCourseId;
        private String mTagType;
        private String mTagValue;
        /**
         * Defaults to true, so a result page is shown unless setHasResult(false) is called. The
         * string fields default to null when their setters are never called.
         */
        private boolean mIsHasResult = true;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * As a nested class, Builder can write the config's private fields directly, which is why
         * the config needs no setters.
         */
        private void applyConfig(ExCourseBrushContainerConfig config) {
            config.mSessionId = mSessionId;
            config.mCourseId = mCourseId;
            config.mTagType = mTagType;
            config.mTagValue = mTagValue;
            config.mIsHasResult = mIsHasResult;
        }

        public Builder setSessionId(String mSessionId) {
            this.mSessionId = mSessionId;
            return this;
        }

        public Builder setCourseId(String mCourseId) {
            this.mCourseId = mCourseId;
            return this;
        }

        public Builder setTagType(String mTagType) {
            this.mTagType = mTagType;
            return this;
        }

        public Builder setTagValue(String mTagValue) {
            this.mTagValue = mTagValue;
            return this;
        }

        public Builder setHasResult(boolean mIsHasResult) {
            this.mIsHasResult = mIsHasResult;
            return this;
        }

        /**
         * Each call returns a new config, so later setter calls on the same builder do not change
         * configs already built.
         */
        public ExCourseBrushContainerConfig build() {
            ExCourseBrushContainerConfig config = new ExCourseBrushContainerConfig();
            applyConfig(config);
            return config;
        }
    }
}
