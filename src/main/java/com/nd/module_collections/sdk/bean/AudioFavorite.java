package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 语音收藏，dura 为时长（秒）
 */
public class AudioFavorite extends Favorite {
    public AudioFavorite(String dentryId, String name, String mime, int dura, long size, String md5,
                         Map<String, ?> extraData) {
        super("AUDIO", new Content());
        content.audio = dentryId;
        content.title = name;
        content.mime = mime;
        content.dura = dura;
        content.size = size;
        content.md5 = md5;
        content.extra_data = extraData(extraData);
    }
}
