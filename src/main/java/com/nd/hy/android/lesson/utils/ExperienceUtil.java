package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The trial (experience) rules of a course's resources. A resource's "exp_config" (else the
 * course's) says whether a user who has no access to the course may try it ("is_can_experience":
 * "true") and for how many seconds ("exp_length").
 */
public class ExperienceUtil {

    private static final String EXP_CONFIG = "exp_config";
    private static final String CAN_EXPERIENCE = "is_can_experience";
    private static final String EXP_LENGTH = "exp_length";

    public static HashMap getExperienceConfig(PlatformResource resource, PlatformCourseInfo courseInfo) {
        HashMap config = resource == null ? null : config(resource.getExData());
        if (config == null && courseInfo != null) {
            config = config(courseInfo.getExData());
        }
        return config;
    }

    public static boolean isCanExperience(HashMap experienceConfig) {
        return experienceConfig != null && "true".equals(String.valueOf(experienceConfig.get(CAN_EXPERIENCE)));
    }

    /**
     * The trial length in seconds, or null when the configuration gives none.
     */
    public static Integer getExpLength(HashMap experienceConfig) {
        if (experienceConfig == null || experienceConfig.get(EXP_LENGTH) == null) {
            return null;
        }
        try {
            return Integer.valueOf(String.valueOf(experienceConfig.get(EXP_LENGTH)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isCanExperience(PlatformResource resource, PlatformCourseInfo courseInfo) {
        return courseInfo != null && !courseInfo.getIsAccessed()
                && isCanExperience(getExperienceConfig(resource, courseInfo));
    }

    /**
     * Whether the resource of a catalog node may be tried.
     */
    public static boolean isCanExperience(TreeNode node, PlatformCourseInfo courseInfo) {
        PlatformResourceVo resource = node == null ? null : node.getResInfo();
        if (resource == null || courseInfo == null || courseInfo.getIsAccessed()) {
            return false;
        }
        HashMap config = config(resource.getExData());
        return isCanExperience(config != null ? config : config(courseInfo.getExData()));
    }

    private static HashMap config(ExtendData data) {
        Serializable config = data == null ? null : data.get(EXP_CONFIG);
        return config instanceof HashMap ? (HashMap) config : null;
    }
}
