/*
 * String constants for message content types in type/format form, plus the event dispatch marker
 * and the fallback for unrecognized types.
 */
package com.nd.android.coresdk.message.constDefine;

import com.nd.sdp.imapp.fix.Hack;

public class ContentTypeConst {

    /**
     * 消息的类型
     */
    public static final String TEXT_PLAIN = "text/plain";
    /**
     * The burn variants do not share one marker: text and audio use -burn, while image and video
     * use -burnAfterRead. Each one must be taken from here rather than built from the plain type.
     */
    public static final String TEXT_PLAIN_BURN = "text-burn/plain";
    public static final String IMG_XML = "img/xml";
    public static final String IMG_XML_BURN = "img-burnAfterRead/xml";
    public static final String VIDEO_XML = "video/xml";
    public static final String VIDEO_XML_BURN = "video-burnAfterRead/xml";
    public static final String RICH_XML = "rich/xml";
    public static final String AUDIO_XML = "audio/xml";
    public static final String AUDIO_XML_BURN = "audio-burn/xml";
    public static final String SMILEY_XML = "smiley/xml";
    public static final String ASSOCIATE_XML = "associate/xml";
    public static final String FILE_XML = "file/xml";
    public static final String FOLDER_XML = "folder/xml";
    public static final String BOX_XML = "box/xml";
    public static final String DIRECTORY_XML = "directory/xml";
    public static final String STREAM_XML = "stream/xml";
    public static final String ARTICLE_XML = "article/xml";

    public static final String NTF_JSON = "ntf/json";
    public static final String CTL_JSON = "ctl/json";
    public static final String SYNC_JSON = "docsync/json";
    /**
     * The event JSON type and the event XML type share the event prefix held in
     * DISPATCH_EVENT_STRING and differ only in format.
     */
    public static final String MODULE_EVENT_JSON = "event/json";
    public static final String TEL_JSON = "tel/json";
    public static final String PSP_EVENT_XML = "event/xml";
    public static final String LINK_XML = "link/xml";

    /**
     * 事件分发字符串
     */
    public static final String DISPATCH_EVENT_STRING = "event";
    /**
     * 无法识别的消息类型
     */
    public static final String UNKNOWN_TEXT = "unknown";

    public ContentTypeConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
