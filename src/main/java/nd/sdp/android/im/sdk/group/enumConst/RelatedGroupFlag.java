package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How a group is related to the user: an ordinary related group, or one the user aids.
 */
public enum RelatedGroupFlag {
    NORMAL(0), AID(1);

    private final int value;

    RelatedGroupFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RelatedGroupFlag getByValue(int value) {
        for (RelatedGroupFlag item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NORMAL;
    }
}
