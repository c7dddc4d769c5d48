package com.nd.module_im.im.collection;

/**
 * The names of a favourite's content, as the collection component reads them: its type (TEXT,
 * IMAGE, AUDIO, VIDEO, FILE, LINK) and its fields.
 */
public enum CollectionHelper {
    INSTANCE;

    public final String KEY_CONTNET_TYPE = "content_type";
    public final String KEY_TEXT = "text";
    public final String KEY_FILENAME = "filename";
    public final String KEY_WIDTH = "width";
    public final String KEY_HEIGHT = "height";
    public final String KEY_DURATION = "duration";
    public final String KEY_MD5 = "md5";
    public final String KEY_MIME = "mime";
    public final String KEY_SIZE = "size";
    public final String KEY_LOCAL_PATH = "local_path";
    public final String KEY_IMG_ALT = "img_alt";
    public final String KEY_IMG_WIDTH = "img_width";
    public final String KEY_IMG_HEIGHT = "img_height";
    public final String KEY_IMG_MIME = "img_mime";
    public final String KEY_IMG_SIZE = "img_size";
    public final String KEY_LINK = "link";
    public final String KEY_LINK_TITLE = "link_title";
    public final String KEY_LINK_WEB = "link_web";
    public final String KEY_SOURCE = "source";

    public final String TYPE_TEXT = "TEXT";
    public final String TYPE_IMAGE = "IMAGE";
    public final String TYPE_AUDIO = "AUDIO";
    public final String TYPE_VIDEO = "VIDEO";
    public final String TYPE_FILE = "FILE";
    public final String TYPE_LINK = "LINK";
}
