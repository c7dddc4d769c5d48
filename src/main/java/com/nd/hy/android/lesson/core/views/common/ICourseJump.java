package com.nd.hy.android.lesson.core.views.common;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable so an implementation can be passed along in a Bundle or Intent.
 */
public interface ICourseJump extends Serializable {

    /**
     * 去评价课程
     *
     * @param context
     *            上下文
     * @param courseType
     *            课程类型
     * @param courseName
     *            课程name
     * @param courseId
     *            课程id
     * @param courseCoverUrl
     *            课程封面url
     * @param courseCode
     *            课程code
     */
    void goEvaluation(Context context, int courseType, String courseName, String courseId, String courseCoverUrl,
            String courseCode);
}
