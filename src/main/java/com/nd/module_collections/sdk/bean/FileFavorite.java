package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 文件收藏
 */
public class FileFavorite extends Favorite {
    public FileFavorite(String dentryId, String name, String mime, long size, String md5, Map<String, ?> extraData) {
        super("FILE", new Content());
        content.file = dentryId;
        content.title = name;
        content.mime = mime;
        content.size = size;
        content.md5 = md5;
        content.extra_data = extraData(extraData);
    }
}
