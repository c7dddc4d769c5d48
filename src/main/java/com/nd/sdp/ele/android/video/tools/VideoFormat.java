package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VideoFormat {

    private VideoFormat() {
    }

    /**
     * All the videos of the categories, category by category.
     */
    public static List<Video> mapToList(Map<String, List<Video>> videoMap) {
        List<Video> videos = new ArrayList<>();
        for (List<Video> list : videoMap.values()) {
            videos.addAll(list);
        }
        return videos;
    }
}
