/*
 * Holds the component id, channel names and host key used to look up service hosts in the
 * component configuration.
 */
package com.nd.hy.android.e.exam.center.data.common;

public class ServiceKeys {

    public static final String COMPONENT_ID = "com.nd.elearning.exam-center";

    public static final String EXAM_CENTER_CHANNEL_NAME = "eassessment";
    public static final String EXAM_CHANNEL_NAME = "eexam";

    public static final String EXAM_CENTER_HOST = "host";
    public static final String EXAM_HOST ="host";//与exam-center的host_key一致


}
