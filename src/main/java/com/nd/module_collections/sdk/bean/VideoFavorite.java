package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 视频收藏，带截图
 */
public class VideoFavorite extends Favorite {
    public VideoFavorite(String dentryId, String name, String mime, int width, int height, long size, Capture capture,
                         int dura, String md5, Map<String, ?> extraData) {
        super("VIDEO", new Content());
        content.video = dentryId;
        content.title = name;
        content.mime = mime;
        content.width = width;
        content.height = height;
        content.size = size;
        content.capture = capture;
        content.dura = dura;
        content.md5 = md5;
        content.extra_data = extraData(extraData);
    }
}
