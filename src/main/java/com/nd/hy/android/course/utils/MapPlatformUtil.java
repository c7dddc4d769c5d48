package com.nd.hy.android.course.utils;

import com.nd.hy.android.course.BundleKey;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.data.model.CourseInfo;

import java.util.List;

/**
 * Reads the course server's course: its module settings, and its state for the course's plugins.
 */
public class MapPlatformUtil {

    /** The first setting of the type decides: status 1 is on; no such setting (or none) is off. */
    public static boolean isModulSettingEnabled(List<CourseInfo.ModulSetting> modulSettings, String type) {
        if (modulSettings != null) {
            for (CourseInfo.ModulSetting modulSetting : modulSettings) {
                if (modulSetting.getType().equals(type)) {
                    return modulSetting.getStatus() == 1;
                }
            }
        }
        return false;
    }

    /**
     * Puts the course server's course state (status, registration, access, places, unlock) in the
     * course info's extra data under the keys the course's enrol and top plugins read.
     */
    public static void mapCourseInfo(PlatformCourseInfo platformCourseInfo, CourseInfo courseInfo) {
        ExtendData extendData = platformCourseInfo.getExData();
        extendData.put(BundleKey.COURSE_STATUS_CODE, courseInfo.getStatusCode(), true);
        extendData.put(BundleKey.COURSE_REGIST_TYPE, courseInfo.getCourseRegistType(), true);
        extendData.put(BundleKey.IS_ACCESSED, courseInfo.getIsAccessed(), true);
        extendData.put(BundleKey.LIMIT_ACCESS_COUNT, courseInfo.getLimitAccessCount(), true);
        extendData.put(BundleKey.REGIST_NUM, courseInfo.getRegistNum(), true);
        extendData.put(BundleKey.COURSEINFO_UNLOCKTYPE, courseInfo.getUnlockType(), true);
        extendData.put(BundleKey.COURSEINFO_PERIOR_COURSE_TITLE, com.nd.hy.android.lesson.utils.MapPlatformUtil.getUnPriorTitle(courseInfo.getPriorCourses()), true);
        extendData.put(BundleKey.COURSEINFO_PASS_ALL_PRIOR_COURSE, courseInfo.getPassAllPriorCourse(), true);
        if (courseInfo.getRegistStartTime() != null) {
            extendData.put(BundleKey.COURSEINFO_REGIST_START_TIME, courseInfo.getRegistStartTime(), true);
        }
        if (courseInfo.getCourseStartTime() != null) {
            extendData.put(BundleKey.COURSEINFO_COURSE_START_TIME, courseInfo.getCourseStartTime(), true);
        }
    }
}
