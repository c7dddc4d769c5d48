package com.nd.module_collections.sdk.bean;

import java.util.Map;

/**
 * 位置收藏：地址和坐标
 */
public class GpsFavorite extends Favorite {
    public GpsFavorite(String address, double x, double y, Map<String, ?> extraData) {
        super("GPS", new Content());
        content.address = address;
        content.x = x;
        content.y = y;
        content.extra_data = extraData(extraData);
    }
}
