/*
 * Serializable settings for the answering container: a session id and a course id. Configs are
 * built with the nested Builder and carried in intent and fragment bundles. The fragment reads the
 * session id for the title bar and the paper player, and both ids for the result screen after
 * submission.
 */
package com.nd.ele.android.exp.container.vp.exercise.response;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 答题容器配置
 */
public class ExCourseResponseContainerConfig implements Serializable {

    /*试卷快照id*/
    /*SessionId*/
    private String mSessionId;

    /*课程Id*/
    /*Course Id*/
    private String mCourseId;

    public ExCourseResponseContainerConfig() {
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

    public static class Builder {

        private String mSessionId;

        private String mCourseId;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies both ids at build time; an id that was never set stays null in the config.
         */
        private void applyConfig(ExCourseResponseContainerConfig config) {

            config.mSessionId = this.mSessionId;
            config.mCourseId = this.mCourseId;

        }

        /**
         * 配置试卷快照id
         *
         * @param sessionId session Id
         * @return Builder
         */
        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        /**
         * 配置课程id
         *
         * @param CourseId course id
         * @return Builder
         */
        public Builder setCourseId(String CourseId) {
            mCourseId = CourseId;
            return this;
        }


        /**
         * Each build produces a new config from the builder's current values, so one builder can
         * produce several independent configs.
         */
        public ExCourseResponseContainerConfig build() {
            ExCourseResponseContainerConfig config = new ExCourseResponseContainerConfig();
            applyConfig(config);
            return config;
        }

    }
}
