/*
 * String values for a video's type: short video, normal video, or unknown.
 */
package com.nd.android.coresdk.message.constDefine;

import com.nd.sdp.imapp.fix.Hack;

public class VideoTypeConst {

    public static final String UNKNOWN = "unknown";
    /**
     * 小视频
     */
    public static final String SHORT = "short";
    /**
     * 正常视频
     */
    public static final String NORMAL = "normal";

    public VideoTypeConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
