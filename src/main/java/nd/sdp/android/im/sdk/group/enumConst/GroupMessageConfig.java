package nd.sdp.android.im.sdk.group.enumConst;

/**
 * A member's setting for a group's messages.
 */
public enum GroupMessageConfig {
    RECEIVE_AND_NOTIFY(0), RECEIVE_NOT_NOTIFY(1), NOT_RECEIVE(2);

    private final int value;

    GroupMessageConfig(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }

    public static GroupMessageConfig getGroupMessageConfigByValue(int value) {
        for (GroupMessageConfig item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return RECEIVE_AND_NOTIFY;
    }
}
