package com.nd.hy.android.sdp.qa.constant;

/**
 * Lesson resource kinds, each carrying its own level number from 0 to 17. convertType maps
 * incoming type codes to these constants by an explicit table rather than by level, so a code and
 * the level of its result usually differ.
 */
public enum ResourceType {

    /**
     * 未知
     */
    LESSON_UNKNOWN(0),
    /**
     * 视频
     */
    LESSON_VIDEO(1),

    /**
     * 文档
     */
    LESSON_DOCUMENT(2),

    /**
     * 练习
     */
    LESSON_EXERCISE(3),

    /**
     * 网址
     */
    LESSON_URL(4),

    /**
     * VR.
     */
    LESSON_VR(5),

    /**
     * 视频
     */
    LESSON_NDR_VIDEO(6),
    /**
     * 文档
     */
    LESSON_NDR_DOCUMENT(7),
    /**
     * 习题
     */
    LESSON_NDR_EXERCISE(8),
    /**
     * URL
     */
    LESSON_NDR_URL(9),
    /**
     * VR
     */
    LESSON_NDR_VR(10),
    /**
     * 全景
     */
    LESSON_PANORAMA(11),

    /**
     * Quiz
     */
    LESSON_QUIZ(12),

    /**
     * 未开始直播
     */
    LESSON_LIVE_NOT_STARTED(13),

    /**
     * 直播
     */
    LESSON_LIVE(14),

    /**
     * 不可回播
     */
    LESSON_LIVE_NO_RECORD(15),

    /**
     * 直播前的准备状态
     */
    LESSON_LIVE_IN_PREPARATION(16),

    /**
     * 回播已完成
     */
    LESSON_LIVE_RECORD_READY(17);

    /**
     * Matches the constant's order, starting at 0 for LESSON_UNKNOWN.
     */
    private int mResLevel;

    ResourceType(int resLevel) {
        this.mResLevel = resLevel;
    }

    public int getResLevel() {
        return mResLevel;
    }

    /**
     * Code 0 gives LESSON_VIDEO, whose level is 1, and codes 2 and 9 both give LESSON_EXERCISE.
     * Codes 101 to 105 give the NDR kinds, and any code not in the table, such as 5, 7 or 100,
     * gives LESSON_UNKNOWN. The live states other than LESSON_LIVE are never returned here.
     */
    public static ResourceType convertType(int type) {
        switch (type) {

            case 0:
                return LESSON_VIDEO;
            case 1:
                return LESSON_DOCUMENT;
            case 2:
            case 9:
                return LESSON_EXERCISE;
            case 3:
                return LESSON_URL;
            case 4:
                return LESSON_VR;
            case 6:
                return LESSON_PANORAMA;
            case 10:
                return LESSON_QUIZ;
            case 17:
                return LESSON_LIVE;
            case 101:
                return LESSON_NDR_VIDEO;
            case 102:
                return LESSON_NDR_DOCUMENT;
            case 103:
                return LESSON_NDR_EXERCISE;
            case 104:
                return LESSON_NDR_URL;
            case 105:
                return LESSON_NDR_VR;
            default:
                return LESSON_UNKNOWN;
        }
    }

}
