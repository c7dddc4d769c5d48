package com.nd.ele.collection.constant;

/**
 * 消息类
 */
public class Events {
    /**
     * Ele收藏删除事件
     */
    public static final String ELE_COLLECTION_DELETE_EVENT_SYNC = "ele_collection_delete_event_sync";

    /**
     * Ele收藏保存事件
     */
    public static final String ELE_COLLECTION_SAVE_EVENT_SYNC = "ele_collection_save_event_sync";

    /**
     * 收藏删除事件
     */
    public static final String COLLECTION_DELETE_EVENT_SYNC = "collection_delete_event";

    /**
     * 收藏保存事件
     */
    public static final String COLLECTION_SAVE_EVENT_SYNC = "collection_save_event_sync";

    /**
     * 刷新收藏列表
     */
    public static final String REFRESH_COLLECTION_LIST = "refresh_collection_list";
}
