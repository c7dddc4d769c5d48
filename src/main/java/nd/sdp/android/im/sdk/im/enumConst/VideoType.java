package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The kind of a video file: an ordinary video, or a short clip recorded in the chat; an unset type is NORMAL.
 */
public enum VideoType {
    NORMAL("normal"), SHORT("short");

    private final String value;

    VideoType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static VideoType getType(String value) {
        for (VideoType item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return NORMAL;
    }
}
