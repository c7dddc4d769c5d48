package com.nd.hy.android.platform.course.core.model;

/**
 * The course platform's kinds of resource (the server's resource types, see
 * ConvertPlatformUtil.convertType), and the places an exercise is opened from (VIDEO_EXERCISE, an
 * exercise inside a video; RESOURCE, an exercise that is a resource of the catalog). The level
 * picks the kind's icon in a level-list drawable.
 */
public enum ResourceType {
    UNKNOWN(0), NONE(0), VIDEO(1), AUDIO(1), DOCUMENT(2), PDF(2), EXERCISE(3), EXAM(3), PAPER(3),
    URL(4), VR(5), NDR_VIDEO(1), NDR_DOCUMENT(2), NDR_EXERCISE(3), NDR_URL(4), NDR_VR(5),
    PANORAMA(1), HTML(4), EXAM_VR(5), VIDEO_EXERCISE(3), RESOURCE(3);

    private final int mResLevel;

    ResourceType(int resLevel) {
        mResLevel = resLevel;
    }

    public int getResLevel() {
        return mResLevel;
    }
}
