/*
 * Links to pages of other components. Each one ends with a query name and "=", so the caller
 * appends the id directly.
 */
package com.nd.hy.android.sdp.qa.constant;

/**
 * 地址与各个组件或模块对接
 */

public class CmpUrl {

    public static final String CMP_COURSE = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";
    public static final String CMP_COURSE_NEW = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=";
    public static final String CMP_HOMEWORK= "cmp://com.nd.homework/show_question_detail?question_id=";
}
