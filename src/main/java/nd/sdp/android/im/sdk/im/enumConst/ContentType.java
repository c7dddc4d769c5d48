/*
 * Maps message content types between a numeric code, a MIME-like string and an enum constant, with
 * each constant holding both. getTypeByString resolves an incoming string in two steps. It first
 * looks for an exact match against each constant's string in declaration order. It then folds the
 * folder and burn-after-read variants into their base types, and otherwise returns UNKNOWN.
 * getValue and getStringValue hand the code and string back when a message is built.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public enum ContentType {

    /**
     * The numeric codes run 1 to 18 and then 51 to 55, so they are not contiguous. getTypeByString
     * never looks at them; only the string decides the type.
     */
    TEXT(1, ContentType.TEXT_PLAIN),
    AUDIO(2, ContentType.AUDIO_XML),
    VIDEO(3, ContentType.VIDEO_XML),
    FILE(4, ContentType.FILE_XML),
    PICTURE(5, ContentType.IMG_XML),
    ARTICLE(6, ContentType.ARTICLE_XML),
    /**
     * SYSTEM and SYSTEM_P2P share NTF_JSON, so a string lookup of "ntf/json" always returns
     * SYSTEM, the first one declared. SYSTEM_P2P can only be told apart by its numeric code.
     */
    SYSTEM(7, ContentType.NTF_JSON),
    SYSTEM_P2P(8, ContentType.NTF_JSON),
    BOX(9, ContentType.BOX_XML),
    MEDIA(10, ContentType.MEDIA_XML),
    STREAM(11, ContentType.STREAM_XML),
    CONTROL(12, ContentType.CTL_JSON),
    RICH(13, ContentType.RICH_XML),
    LINK(14, ContentType.LINK_XML),
    UNKNOWN(15, ContentType.UNKNOWN_TEXT),
    SMILEY(16,ContentType.SMILEY_XML),
    ASSOCIATE(17, ContentType.ASSOCIATE_XML),
    DIRECTORY(18,ContentType.DIRECTORY_XML),
    PSP_EVENT(51, ContentType.EVENT_XML_STRING),
    MODULE_EVENT(52,ContentType.EVENT_JSON_STRING),
    SYNC(53,ContentType.SYNC_JSON),
    TEL(54,ContentType.TEL_JSON),
    DISPATCH_EVENT(55,ContentType.DISPATCH_EVENT_STRING);

    private int value;
    private String stringValue;

    /**
     * These are compile-time constants, so the enum constants above can name them before they are
     * declared.
     */
    public static final String DISPATCH_EVENT_STRING = "event";
    public static final String TEXT_PLAIN = "text/plain";
    public static final String AUDIO_XML = "audio/xml";
    public static final String VIDEO_XML = "video/xml";
    public static final String FILE_XML = "file/xml";
    public static final String IMG_XML = "img/xml";
    public static final String ARTICLE_XML = "article/xml";
    public static final String NTF_JSON = "ntf/json";
    public static final String BOX_XML = "box/xml";
    public static final String MEDIA_XML = "media/xml";
    public static final String STREAM_XML = "stream/xml";
    public static final String CTL_JSON = "ctl/json";
    public static final String RICH_XML = "rich/xml";
    public static final String LINK_XML = "link/xml";
    public static final String UNKNOWN_TEXT = "unknown";
    public static final String SMILEY_XML = "smiley/xml";
    public static final String TEL_JSON = "tel/json";
    /**
     * FOLDER_XML and the four burn variants belong to no constant of their own. They are only
     * reached through the case-insensitive fallbacks in getTypeByString.
     */
    public static final String FOLDER_XML = "folder/xml";
    public static final String ASSOCIATE_XML = "associate/xml";
    public static final String DIRECTORY_XML = "directory/xml";
    public static final String IMG_XML_BURN = "img-burnAfterRead/xml";
    public static final String VIDEO_XML_BURN = "video-burnAfterRead/xml";
    public static final String TEXT_PLAIN_BURN = "text-burn/plain";
    public static final String AUDIO_XML_BURN = "audio-burn/xml";
    public static final String EVENT_JSON_STRING = "event/json";
    public static final String EVENT_XML_STRING = "event/xml";
    public static final String SYNC_JSON = "docsync/json";


    /**
     * The string must not be null, because getTypeByString calls equals on it for every constant.
     */
    ContentType(int value, @NonNull String string){
        this.value = value;
        this.stringValue = string;
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * The first loop is case-sensitive, while the fallbacks ignore case. For example,
     * "img-burnAfterRead/xml" gives PICTURE and "FOLDER/XML" gives FILE, but "TEXT/PLAIN" gives
     * UNKNOWN because no fallback covers it. A null input also gives UNKNOWN.
     */
    public static ContentType getTypeByString(String content){
        if (content != null) {
            for (ContentType s : ContentType.values()) {
                if (s.stringValue.equals(content)) {
                    return s;
                }
            }

            if (FOLDER_XML.equalsIgnoreCase(content))
            {
                return FILE;
            }
            if (ContentType.IMG_XML_BURN.equalsIgnoreCase(content))
            {
                return PICTURE;
            }
            if (ContentType.TEXT_PLAIN_BURN.equalsIgnoreCase(content))
            {
                return TEXT;
            }
            if (ContentType.AUDIO_XML_BURN.equalsIgnoreCase(content))
            {
                return AUDIO;
            }
            if (ContentType.VIDEO_XML_BURN.equalsIgnoreCase(content))
            {
                return VIDEO;
            }
            return UNKNOWN;
        }
        return UNKNOWN;
    }

    public String getStringValue() {
        return stringValue;
    }

}
