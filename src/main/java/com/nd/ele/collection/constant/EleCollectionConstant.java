/*
 * Gathers the service and property names used to look up the collection host, test resources for
 * images and video, and the protocol template for the collection list page.
 */
package com.nd.ele.collection.constant;

public class EleCollectionConstant {

    /**
     * Passed as the service and key names to the server host lookup in
     * EleCollectionConfig.initHostUrl.
     */
    public static final String SERVICE_COLLECTION = "assist";
    public static final String SERVICE_HOST = "host";

    /**
     * 测试用t图下载地址
     */
    public static final String ICON_URL = "http://pic2.cxtuku.com/00/14/60/b2517dacae51.jpg";

    /**
     * 测试用DentryId
     */
    public static final String IMAGE_DENTRY_ID = "dentryid://c83ee0f8-5bc3-4943-9f24-a98b57efc125";

    /**
     * 本地图片资源文件路径
     */
    public static final String IMAGE_LOCAL_PATH = "file:///storage/emulated/0/download/dota2.jpg";
    /**
     * 本地视频资源文件路径
     */
    public static final String VIDEO_LOCAL_PATH = "file:///storage/emulated/0/test1.mp4";

    /**
     * 收藏列表交付页面CMP协议
     */
    public static final String COLLECTION_LIST_CMP =
        "cmp://com.nd.social.collection/collection_main_page?tag=%s";
}
