package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 图片收藏
 */
public class ImageFavorite extends Favorite {
    public ImageFavorite(String dentryId, String name, String mime, int width, int height, String md5, long size,
                         Map<String, ?> extraData) {
        super("IMAGE", new Content());
        content.image = dentryId;
        content.title = name;
        content.mime = mime;
        content.width = width;
        content.height = height;
        content.md5 = md5;
        content.size = size;
        content.extra_data = extraData(extraData);
    }
}
