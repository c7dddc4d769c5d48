package com.nd.hy.android.course.utils;

import com.nd.hy.android.lesson.data.model.CourseInfo;

import java.util.List;

/**
 * Reads the course server's course: its module settings.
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
}
