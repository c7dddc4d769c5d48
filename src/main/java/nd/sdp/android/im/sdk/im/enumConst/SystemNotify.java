package nd.sdp.android.im.sdk.im.enumConst;

/**
 * The system notifications the IM UI reacts to, by the command a system message carries; any other command is UNKNOWN.
 */
public enum SystemNotify {
    FRIEND_REQUESTED("NTF_FRD_REQUEST"), GROUP_INVITED("NTF_GRP_INVITE"), GROUP_JOIN_REQUESTED_NTF("NTF_GRP_REQUEST"), CHATROOM_KICKOFF("NTF_CHATROOM_KICKOFF"), UNKNOWN("");

    private final String value;

    SystemNotify(String value) {
        this.value = value;
    }

    public String getCommand() {
        return value;
    }

    public static SystemNotify getTypeByString(String value) {
        for (SystemNotify item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
