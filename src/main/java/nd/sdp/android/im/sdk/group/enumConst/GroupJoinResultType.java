package nd.sdp.android.im.sdk.group.enumConst;

/**
 * The outcome of a request to join a group, or of an invitation, as the server answers it.
 */
public enum GroupJoinResultType {
    GroupJoinAccepted(0), GroupJoinPendingApprove(1), GroupJoinRejected(2), NeedNextProcess(3);

    private final int value;

    GroupJoinResultType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GroupJoinResultType getGroupJoinResultByValue(int value) {
        for (GroupJoinResultType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NeedNextProcess;
    }
}
