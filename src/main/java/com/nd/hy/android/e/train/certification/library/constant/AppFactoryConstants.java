/*
 * Groups parameter names and event names used with the collection component inside the nested
 * COMPONENT_COLLECTION interface. As interface fields, all of them are implicitly public static
 * final.
 */
package com.nd.hy.android.e.train.certification.library.constant;

/**
 * 	Desprition：多应用配置相关常量
 */
public interface AppFactoryConstants {

    /**
     * 双知组件提供的接口参数名及错误返回值
     */
    public static interface COMPONENT_COLLECTION{

        /**
         * Identifier key for a saved collection entry.
         */
        public static final String FAV_ID = "fav_id";

        /**
         * Keys that describe the content being collected: text, icon, links, image, source and
         * type.
         */
        public static final String TITLE = "title";
        public static final String TEXT = "text";
        public static final String ICON = "icon";
        public static final String LINK = "link";
        public static final String IMAGE_URL = "image_url";
        public static final String SOURCE_ID = "source_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String SOURCE = "source";
        /**
         * Keys for reading back the outcome of a call, a result value and an error value.
         */
        public static final String RESULT = "result";
        public static final String ERROR = "error";
        public static final String LINK_WEB = "link_web";

        /**
         * Event names for saving and deleting a collection entry. Both end in "_sync".
         */
        public static final String SAVE_COLLECTION = "ele_collection_save_event_sync";
        public static final String DELETE_COLLECTION = "ele_collection_delete_event_sync";
    }

}
