package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.Locale;

public final class VideoTypeUtil {

    private VideoTypeUtil() {
    }

    /**
     * The type of a video by the extension of its address (query left out).
     */
    public static Video.Type getTypeFromUrl(String url) {
        if (url == null) {
            return Video.Type.Unknown;
        }
        String path = url.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".mp4")) {
            return Video.Type.Mp4;
        } else if (path.endsWith(".f4v")) {
            return Video.Type.f4v;
        } else if (path.endsWith(".mp3")) {
            return Video.Type.mp3;
        } else if (path.endsWith(".m3u8")) {
            return Video.Type.m3u8;
        } else if (path.endsWith(".flv")) {
            return Video.Type.flv;
        }
        return Video.Type.Unknown;
    }
}
