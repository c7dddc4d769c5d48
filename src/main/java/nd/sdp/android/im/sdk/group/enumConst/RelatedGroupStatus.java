package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Whether a related group is still related to the user.
 */
public enum RelatedGroupStatus {
    NORMAL(0), DELETED(1);

    private final int value;

    RelatedGroupStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RelatedGroupStatus getByValue(int value) {
        for (RelatedGroupStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NORMAL;
    }
}
