/*
 * Lists the kinds of lesson resource, each tied to an integer code that getResLevel returns. The
 * enum has no lookup from a code back to its constant.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源类型，LESSON_DOCUMENT和LESSON_NDR_DOCUMENT表示文档，LESSON_EXERCISE和LESSON_NDR_EXERCISE表示练习，
 * LESSON_VIDEO和LESSON_NDR_VIDEO表示视频，LESSON_URL和LESSON_NDR_URL表示网址
 */
public enum ResourceType {
    /**
     * 未定义类型。
     */
    LESSON_UNKNOWN(0),
    /**
     * 视频或音频
     */
    LESSON_VIDEO(1),
    /**
     * 文档或图片
     */
    LESSON_DOCUMENT(2),
    /**
     * 练习
     */
    LESSON_EXERCISE(3),
    /**
     * URL
     */
    LESSON_URL(4),
    /**
     * VR
     */
    LESSON_VR(5),
    /**
     * NDR视频
     */
    LESSON_NDR_VIDEO(6),
    /**
     * NDR文档
     */
    LESSON_NDR_DOCUMENT(7),
    /**
     * NDR练习
     */
    LESSON_NDR_EXERCISE(8),
    /**
     * NDR URL
     */
    LESSON_NDR_URL(9),
    /**
     * NDR VR
     */
    LESSON_NDR_VR(10),
    /**
     * 全景视频
     */
    LESSON_PANORAMA(11),

    /**
     * 测试活动（考试、问卷）
     */
    LESSON_QUIZ(12),
    /**
     * 直播活动 - 未开始
     */
    LESSON_LIVE_NOT_STARTED(13),
    /**
     * 直播活动 - 直播中
     */
    LESSON_LIVE(14),
    /**
     * 直播活动 - 未录制(暂无回播)
     */
    LESSON_LIVE_NO_RECORD(15),
    /**
     * 直播活动 - 录制中(录制中)
     */
    LESSON_LIVE_IN_PREPARATION(16),
    /**
     * 直播活动 - 录制准备好(回播)
     */
    LESSON_LIVE_RECORD_READY(17);

    private int mResLevel;

    /**
     * Codes run from 0 to 17 in declaration order, so each code equals the constant's ordinal.
     * Each NDR kind is its plain kind plus 5; for example, LESSON_VIDEO is 1 and LESSON_NDR_VIDEO
     * is 6, up to LESSON_VR 5 and LESSON_NDR_VR 10.
     */
    ResourceType(int resLevel) {
        mResLevel = resLevel;
        // Boolean.FALSE unboxes to false, so this branch never runs and nothing is printed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getResLevel() {
        return mResLevel;
    }
}
