/*
 * Event keys for the favorite create and cancel actions, held in non-final static fields.
 */
package com.nd.ele.collection.constant;

public class CloudAtlasKey {
    /**
     * 收藏
     */
    public static String FAVORITE_CREATE = "e101_favorite_create";
    /**
     * 取消收藏
     */
    public static String FAVORITE_CANCEL = "e101_favorite_cancel";
}
