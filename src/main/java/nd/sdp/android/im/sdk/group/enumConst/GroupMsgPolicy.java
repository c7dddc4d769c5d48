package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How a group keeps its messages: normally, or burnt after reading.
 */
public enum GroupMsgPolicy {
    Normal(0), Burn(1);

    private final int value;

    GroupMsgPolicy(int value) {
        this.value = value;
    }

    public int getIntValue() {
        return value;
    }

    public static GroupMsgPolicy getGroupMsgPolicyByValue(int value) {
        for (GroupMsgPolicy item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return Normal;
    }
}
