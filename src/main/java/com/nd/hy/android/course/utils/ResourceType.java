/*
 * Maps integer resource codes to resource kinds and derives per-kind display details: an icon
 * level, a status label, whether a duration applies, and an exercise type code.
 */
package com.nd.hy.android.course.utils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum ResourceType{
    NONE(0),
    VIDEO(1),
    DOCUMENT(2),
    EXAM(3),
    PAPER(4);

    private int code;

    private ResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Overloads the generated valueOf(String). Code 5 also yields EXAM and unknown codes yield
     * NONE, so valueOf(5).getCode() is 3, not 5.
     */
    public static ResourceType valueOf(int resourceType) {
        switch (resourceType) {
            case 0:
                return NONE;
            case 1:
                return VIDEO;
            case 2:
                return DOCUMENT;
            case 3:
            case 5://说不清什么鬼，和测验一样接口
                return EXAM;
            case 4:
                return PAPER;
            default:
                return NONE;
        }
    }

    public int getIconDrawableLevel() {
        // PAPER shares EXAM's level 3; every other kind uses its own code.
        return this == ResourceType.PAPER ? ResourceType.EXAM.getCode() : this.code;
    }

    public boolean hasResourceId() {
        return this != ResourceType.NONE;
    }

    public String getStatusForShow(long status) {
        String text;
        switch (this) {
            case VIDEO:
                // 视频
                text = convertTime((int) status);
                break;
            case EXAM:
            case DOCUMENT:
                // 测验
                text = String.valueOf(status) + AppContextUtil.getContext().getString(R.string.course_str_item_unit);
                break;
            case PAPER:
                text = String.valueOf(status) + AppContextUtil.getContext().getString(R.string.course_str_page_unit);
                break;
            default:
                // 其他
                text = String.valueOf(status);
                break;
        }
        return text;
    }

    private String convertTime(int source) {
        // Status is taken as seconds, so 125 gives 02:05. Minutes are not split into hours, so
        // 3725 gives 62:05, and each part is zero-padded only below 10.
        int minutes = source / 60;
        int seconds = source % 60;

        StringBuilder timeBuilder = new StringBuilder();
        if (minutes < 10) {
            timeBuilder.append('0');
        }
        timeBuilder.append(minutes).append(':');
        if (seconds < 10) {
            timeBuilder.append('0');
        }
        timeBuilder.append(seconds);
        return timeBuilder.toString();
    }

    /**
     * 是否显示时长: status
     *
     * @return
     */
    public boolean hasDuration() {
        // True only for VIDEO and DOCUMENT.
        return this !=NONE && this != EXAM && this != PAPER;
    }

    /**
     * 是否是测验
     *
     * @return
     */
    public boolean isExercise() {
        return this == EXAM || this == PAPER;
    }

    /**
     * 测验类型： 0: 全部 1: 订购的课程 2: 公开的课程 3: 课程考试 4: 练习卷(文档) 5: 测验(测验)
     * @return 0: 全部 1: 订购的课程 2: 公开的课程 3: 课程考试 4: 练习卷(文档) 5: 测验(测验)
     */
    public int getExerciseType() {
        // Only DOCUMENT (4) and EXAM (5) map to an exercise type; PAPER gets 0 like the rest,
        // though isExercise is true for it.
        switch (this) {
            case DOCUMENT:
                return 4;
            case EXAM:
                return 5;
            default:
                return 0;
        }
    }

    public static int getExerciseType(int resourceType) {
        // Goes through valueOf, so codes 3 and 5 both give 5, code 2 gives 4, and code 4 (PAPER)
        // gives 0.
        ResourceType type = valueOf(resourceType);
        switch (type) {
            case DOCUMENT:
                return 4;
            case EXAM:
                return 5;
            default:
                return 0;
        }
    }
}
