/*
 * Lists lesson resource kinds, each carrying an int level equal to its declaration position, and
 * turns server numeric type codes into these constants. The codes convertType accepts are not the
 * levels: code 0 gives LESSON_VIDEO, whose level is 1, and code 101 gives LESSON_NDR_VIDEO, whose
 * level is 6. Callers must not pass getResLevel() back into convertType.
 */
package com.nd.hy.ele.android.search.module;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源类型
 */
public enum ResourceType {
    LESSON_UNKNOWN(0),
    LESSON_VIDEO(1),
    LESSON_DOCUMENT(2),
    LESSON_EXERCISE(3),
    LESSON_URL(4),
    LESSON_VR(5),
    LESSON_NDR_VIDEO(6),
    LESSON_NDR_DOCUMENT(7),
    LESSON_NDR_EXERCISE(8),
    LESSON_NDR_URL(9),
    LESSON_NDR_VR(10),
    LESSON_PANORAMA(11),
    LESSON_QUIZ(12),
    LESSON_LIVE_NOT_STARTED(13),
    LESSON_LIVE(14),
    LESSON_LIVE_NO_RECORD(15),
    LESSON_LIVE_IN_PREPARATION(16),
    LESSON_LIVE_RECORD_READY(17),
    ;
    /**
     * Assigned only in the constructor, so each constant's level is fixed for the life of the
     * process.
     */
    private int mResLevel;

    ResourceType(int resLevel) {
        mResLevel = resLevel;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getResLevel() {
        return mResLevel;
    }

    /**
     * Several codes can lead to the same constant: both 2 and 9 give LESSON_EXERCISE. Code 17
     * gives LESSON_LIVE, whose level is 14.
     */
    public static ResourceType convertType(int type) {
        ResourceType resourceType;
        switch (type) {
            case 0:
                resourceType = ResourceType.LESSON_VIDEO;
                break;
            case 1:
                resourceType = ResourceType.LESSON_DOCUMENT;
                break;
            case 2:
                resourceType = ResourceType.LESSON_EXERCISE;
                break;
            case 3:
                resourceType = ResourceType.LESSON_URL;
                break;
            case 4:
                resourceType = ResourceType.LESSON_VR;
                break;
            case 101:
                resourceType = ResourceType.LESSON_NDR_VIDEO;
                break;
            case 102:
                resourceType = ResourceType.LESSON_NDR_DOCUMENT;
                break;
            case 103:
                resourceType = ResourceType.LESSON_NDR_EXERCISE;
                break;
            case 104:
                resourceType = ResourceType.LESSON_NDR_URL;
                break;
            case 105:
                resourceType = ResourceType.LESSON_NDR_VR;
                break;
            case 6:
                resourceType = ResourceType.LESSON_PANORAMA;
                break;
            case 9:
                resourceType = ResourceType.LESSON_EXERCISE;
                break;
            case 17:
                resourceType = ResourceType.LESSON_LIVE;
                break;
            case 10:
                resourceType = ResourceType.LESSON_QUIZ;
                break;
            // Any code not listed, such as 5, 13 or a negative number, gives LESSON_UNKNOWN rather
            // than null, so the result can be used without a null check.
            default:
                resourceType = ResourceType.LESSON_UNKNOWN;
        }
        return resourceType;
    }
}
