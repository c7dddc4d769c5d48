/*
 * Treats a course as learnable only when its status code is 10; every other code returns false.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.data.model.CourseVo;

/**
 * 用于课程信息的基本解析
 */
public class CourseInfoResolveUtil {

    /**
     * 是否可以用于学习
     *
     * @return true: 可学习，false: 不可学习
     */
    public static boolean isCanLearn(CourseVo courseInfo) {
        switch (courseInfo.getStatusCode()) {
            case 10:// 正常可以学习的 课程
                return true;
            default:
                return false;
        }
    }

}
