/*
 * Defines the string keys used for collection parameters: identifiers, image sources and result or
 * error entries, followed by descriptive metadata for media, links and files.
 */
package com.nd.ele.collection.constant;

/**
 * 参数 key 集合
 */
public class ParamKeys {

    /**
     * The first group holds identifiers, image sources and result or error keys; the block below
     * holds item metadata.
     */
    public static final String FAV_ID = "fav_id";
    public static final String SOURCE_ID = "source_id";
    public static final String IMAGE_URL = "image_url";
    public static final String DENTRY_ID = "dentryid";
    public static final String SOURCE = "source";
    public static final String ERROR = "error";
    public static final String RESULT = "result";

    public static final String TITLE = "title";
    public static final String CAPTURE = "capture";
    public static final String SIZE = "size";
    public static final String MD5 = "md5";
    public static final String FILE_NAME = "filename";
    public static final String LINK = "link";
    public static final String LINK_WEB = "link_web";
    public static final String TEXT = "text";
    public static final String DURA = "dura";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String CONTENT_TYPE = "content_type";
    public static final String TAGS = "tags";
    public static final String ICON = "icon";
    public static final String MIME = "mime";
    public static final String LOCAK_PATH = "local_path";
}
