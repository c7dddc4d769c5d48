package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 文字收藏
 */
public class TextFavorite extends Favorite {
    public TextFavorite(String text, Map<String, ?> extraData) {
        super("TEXT", new Content());
        content.text = text;
        content.extra_data = extraData(extraData);
    }
}
