/*
 * Constants for the exam module: its component id, which matches ExamComponent.COMPONENT_ID, its
 * channel name, and four host key strings.
 */
package com.nd.hy.android.ele.exam.data.common;

/**
 * service key
 */
public class ServiceKeys {

    public static final String COMPONENT_ID    = "com.nd.hy.e-exam";
    public static final String CHANNEL_NAME    = "eexam";


    public static final String HOST  = "host";
    public static final String HOST_WEBFRONT  = "host_webfront";
    public static final String HOST_RESOURCE     = "host_resource";
    public static final String HOST_WRONG_API = "WrongBookApiHost";
}
