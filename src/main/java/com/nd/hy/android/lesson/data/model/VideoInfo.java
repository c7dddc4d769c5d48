/*
 * Empty model class with no fields and only a no-argument constructor.
 */
package com.nd.hy.android.lesson.data.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 视频信息
 */
public class VideoInfo {
    public VideoInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
