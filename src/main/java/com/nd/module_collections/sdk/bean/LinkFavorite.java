package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 链接收藏：链接、网页地址、标题和说明，可带一张预览图（dentry id 及其类型、宽高、大小、说明）
 */
public class LinkFavorite extends Favorite {
    public LinkFavorite(String link, String dentryId, String text, String linkWeb, String md5, String linkTitle,
                        Map<String, ?> extraData) {
        super("LINK", new Content());
        content.link = link;
        content.image = dentryId;
        content.text = text;
        content.linkWeb = linkWeb;
        content.md5 = md5;
        content.title = linkTitle;
        content.extra_data = extraData(extraData);
    }

    public void setImageSize(long size) {
        content.size = size;
    }

    public void setImageWidth(int width) {
        content.width = width;
    }

    public void setImageHeight(int height) {
        content.height = height;
    }

    public void setImageAlt(String alt) {
        content.alt = alt;
    }

    public void setImageMime(String mime) {
        content.mime = mime;
    }
}
