/*
 * Holds int codes 1, 2 and 3 for media kinds; PlayResParam uses PHOTO as its default layout type,
 * and the constructor's Boolean.FALSE branch never runs.
 */
package com.nd.hy.android.lesson.core.model;

import com.nd.sdp.imapp.fix.Hack;

public class MediaType {
    /**
     * 图片
     */
    public static final int PHOTO = 1;
    /**
     * 视频
     */
    public static final int VIDEO = 2;
    /**
     * 720视图
     */
    public static final int TOUR = 3;

    public MediaType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
